package unnamed;

public interface Downloadable {
	public void start2();
	public int getProgress();
	public void cancel();
}
