package pl.prinodex.gemiusprismclient;

/**
 * The app's own agent for Gemius Prism, handed through StatsBuilder and GemiusPrism to the
 * client; GemiusPrism's other constructor passes none.
 */
public interface GemiusPrismAppAgent {
}
