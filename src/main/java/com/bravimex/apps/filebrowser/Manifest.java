/*
 * Holds the app's custom permission name as a string constant.
 */
package com.bravimex.apps.filebrowser;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.bravimex.apps.filebrowser.permission.C2D_MESSAGE";
  }
}
