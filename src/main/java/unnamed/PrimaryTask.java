package unnamed;

public class PrimaryTask extends BaseTask {

	public PrimaryTask(final String tag) {
		super(tag);
	}
}
