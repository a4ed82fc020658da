/*
 * Holds one image resource path per picture as public string fields, with no loading or checking
 * here, so callers read and assign each path directly.
 */
package unnamed;

/**
 * The catalogue's picture paths.
 */
public final class ImagePaths {
	public String logoImage;
	public String backgroundImage;
	public String buttonOnImage;
	public String buttonOffImage;
	public String followAdBackgroundImage;
	public String arrowLeftImage;
	public String arrowRightImage;
	public String arrowUpImage;
	public String arrowDownImage;
	public String logo2Image;
	public String background2Image;
	public String logoShineImage;
	public String logoUpdateImage;
	public String promptImage;
	public String promptLogoImage;
	public String promptButtonImage;
}
