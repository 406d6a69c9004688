// Stand-in for Fabric's io.fabric.sdk.android.Kit (a crash and usage reporting service; nothing is reported here).
package io.fabric.sdk.android;

public abstract class Kit<Result> {
}
