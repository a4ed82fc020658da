package unnamed;

final class HelpAction2 implements Updatable {

  private final GameListScreen2 navigator;
  
  HelpAction2(final GameListScreen2 navigator) {
    this.navigator = navigator;
  }

  public final void update() {
    navigator.selectCommand("HELP");
  }

}
