package unnamed;

public class SecondaryTask extends BaseTask {

	public SecondaryTask(final String tag) {
		super(tag);
	}
}
