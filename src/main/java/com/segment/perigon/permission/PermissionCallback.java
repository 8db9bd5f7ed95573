/*
 * Notified with a request code once the needed permissions are all granted.
 */
package com.segment.perigon.permission;

public interface PermissionCallback {
	void onPermissionResult(int id);
}
