/*
 * Holds the status text of one submission reply, starting as "1" until a parsed reply sets it.
 */
package unnamed;

import cn.vellerex.watsons.activity.SystemSetting;

//Response status of submitting.
public class ResponseStatus {
	
	final SystemSetting activity;
	
	private String status;
	
	ResponseStatus(SystemSetting activity){
	  	this.activity = activity;
	  	// The feedback task treats any status other than "0" as a failure, so this default reads
	  	// as failed.
	  	status = "1";
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
