package unnamed;

final class ExitAction implements Updatable {
    
    @Override
    public final void update() {
        GameMain.switchScene(Scenes.main);
    }
}
