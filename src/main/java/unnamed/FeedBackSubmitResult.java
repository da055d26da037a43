/*
 * Carries the status of one feedback submission. FeedBackSubmitTask reads status "0" as success
 * and any other value, including the default "1", as failure.
 */
package unnamed;

import cn.vellerex.watsons.activity.FeedBackSubmitTextActivity;

/**
 * 提交回复模型类
 */
public class FeedBackSubmitResult {

    final FeedBackSubmitTextActivity activity;

    private String status;

    FeedBackSubmitResult(FeedBackSubmitTextActivity activity) {
        this.activity = activity;
        this.status = "1";
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
