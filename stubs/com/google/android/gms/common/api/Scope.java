// Stand-in for a Play services sign-in scope (outside code that cannot be had here): a plain marker the client builder accepts.
package com.google.android.gms.common.api;

public final class Scope {
}
