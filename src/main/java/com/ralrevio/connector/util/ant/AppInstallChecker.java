/*
 * An empty package-private class with no members or behaviour.
 */
package com.ralrevio.connector.util.ant;

class AppInstallChecker {
}
