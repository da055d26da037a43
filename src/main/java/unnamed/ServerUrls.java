/*
 * Endpoint addresses for the app's backend. The discount service paths, such as brand tickets,
 * brands and all tickets, are built on lkDiscountBaseUrl, while the feedback, install, open and
 * version endpoints and the external pages are written in full. All are mutable statics, and the
 * derived ones keep the base value from class load even if lkDiscountBaseUrl changes later.
 */
package unnamed;

public class ServerUrls {
	public static String productBaseUrl = "http://backend.example/DiscountApp/product/";

	public static String lkDiscountBaseUrl = "http://backend.example/lkdiscount";

	// 品牌优惠券
	public static String brandTicketUrl = lkDiscountBaseUrl + "/server/brandticket.do";

	public static String commFeedbackUrl = "http://backend.example/comm/server/commfeedback.do";

	public static String feedbackListUrl = "http://backend.example/comm/server/feedbacklist.do";

	public static String commInstallUrl = "http://backend.example/comm/server/comminstall.do";

	public static String commOpenUrl = "http://backend.example/comm/server/commopen.do";

	public static String aboxApkUrl = "http://abox.me/apk/25416";

	public static String linkphoneTuijianUrl = "http://portal.example/tuijian/index.html";

	public static String baoruanAdUrl = "http://baoruan.com/adlink/link/linkin/link_id/257";
	
	public static String shortLinkUrl = "http://a.155.cn?fr=215017";
	
	public static String gfanIndexUrl = "http://apk.gfan.com/Index/Index.html";

	public static String commVersionUrl = "http://backend.example/comm/server/commversion.do";
	
	/**
	 * Holds the same address as commInstallUrl.
	 */
	public static String commInstallUrl2 = "http://backend.example/comm/server/comminstall.do";

	public static String disbrandUrl = lkDiscountBaseUrl + "/server/disbrand.do";

	public static String newbrandUrl = lkDiscountBaseUrl + "/server/newbrand.do";

	public static String allTicketUrl = lkDiscountBaseUrl + "/server/allticket.do";

	public static String mailUrl = "http://backend.example/lkdiscount/server/mail.do";

	public static String regionListUrl = "http://backend.example/lkdiscount/server/regionList.do";
	
	public static String combPrintUrl = "http://backend.example/lkdiscount/server/combprint.do";

	// 首页图片
	public static String indexImageUrl = "http://backend.example/lkdiscount/server/indeximage.do";

	public static String huiUrl = "http://deals.example/";
}
