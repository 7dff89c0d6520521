/*
 * Single-method callback that receives the selected position as an int.
 */
package ui.callbacks;

public interface IntCallback {
    void onSelected(int position);
}
