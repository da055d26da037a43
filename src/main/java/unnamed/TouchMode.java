/*
 * Interaction modes for TouchController, which starts in PAN.
 */
package unnamed;

public enum TouchMode {
	PAN,
	ZOOM;
}
