/*
 * Names the result shapes BusinessHttpApi.request can produce; a request's type is matched against
 * these strings with equals.
 */
package unnamed;

public class ResultType {
	public static String stateCodeType="STATECODE";
	public static String inputStreamsType="INPUTSTREAMS";
	public static String pageListType="PAGELIST";
	public static String beanType="BEAN";
	public static String stringsType="STRINGS";
}
