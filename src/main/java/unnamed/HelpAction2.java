package unnamed;

final class HelpAction2 implements Updatable {

  private final GamesScreen navigator;
  
  HelpAction2(final GamesScreen navigator) {
    this.navigator = navigator;
  }

  public final void update() {
    navigator.selectCommand("HELP");
  }

}
