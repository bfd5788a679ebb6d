/*
 * Holds one permission name in an immutable public field and prints it after a fixed label in
 * toString.
 */
package app.permission;

import androidx.annotation.NonNull;

public final class PermissionName {
  public final String name;

  public PermissionName(@NonNull String name) {
    this.name = name;
  }

  @Override
  public final String toString() {
    return "Permission name: " + name;
  }
}
