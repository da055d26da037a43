/*
 * Holds seven string fields as a plain record: every field has a setter, but getters exist only
 * for value and detail.
 */
package unnamed;

@SuppressWarnings("serial")
public class DataRecord  {
	
		private String value,key,label,detail,extra,remark,note;

		public String getValue() {
			return value;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getDetail() {
			return detail;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public void setDetail(String detail) {
			this.detail = detail;
		}

		public void setNote(String note) {
			this.note = note;
		}

		public void setExtra(String extra) {
			this.extra = extra;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}
}
