/*
 * An Updatable that, on each update, selects the games screen's HELP command.
 */
package unnamed;

final class HelpCommand implements Updatable {

  private final GamesScreen navigator;
  
  HelpCommand(final GamesScreen navigator) {
    this.navigator = navigator;
  }

  public final void update() {
    navigator.selectCommand("HELP");
  }

}
