package unnamed;

/**
 * ChoiceListener whose onProgress does nothing, passed where no progress handling is wanted.
 */
public class NoOpProgressListener implements
		ChoiceListener {

	@Override
	public void onChoice(int progress, int secondaryProgress) {
	}
}
