// Stand-in for android-Ultra-Pull-To-Refresh's PtrHandler under its obfuscated name in.srain.cube.views.ptr.c_2.
package in.srain.cube.views.ptr;

public interface c_2 extends PtrHandler {
}
