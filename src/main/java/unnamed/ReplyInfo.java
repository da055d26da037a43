/*
 * Holds a question and its reply as strings.
 */
package unnamed;

public class ReplyInfo {

	private String infor="";
	private String reply="";
	private String remark = "";
	
    /**
     * Returns the not-replied label when reply is empty or the literal text null, and the replied
     * label otherwise.
     */
    public String getReplyStatus() {
		return (reply.equals("") || reply.equals("null"))?"未回复":"已回复";
	}
	public void setInfor(String infor) {
		this.infor = infor;
	}
	public String getInfor() {
		return infor;
	}
	public void setReply(String reply) {
		this.reply = reply;
	}
	public String getReply() {
		return this.reply;
	}
}
