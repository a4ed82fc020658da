/*
 * Builds a dialog button from the current theme's prompt-button image with a text label over it.
 * The label and the widget both take the image's width and height, and the label gets alignment 3.
 */
package unnamed;

public final class DialogButton extends Widget2 {

    public DialogButton(Dialog dlg, PackedString string) {
        header = new ClippedImageItem(
                GameManager.getInstance().content.getImage(GameManager.getInstance().content.theme.promptButtonImage, true));
        body = new TextLabel(string, header.getPreferredWidth(), header.getHeight(), GameMain.images[1]);
        body.alignment = 3;
        setSize(header.getPreferredWidth(), header.getHeight());
        addChild(header);
        addChild(body);
    }

    private ClippedImageItem header;
    private TextLabel body;
}
