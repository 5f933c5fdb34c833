/*
 * Passed to ColorPickerView as its callback. It reports the picked colour to the dialog's listener
 * under the dialog's own colorKey.
 */
package com.pelmedex.ibidu7082;

final class ColorPickForwarder implements ResultCallback
{
    private ColorPickerDialog dialog;

    ColorPickForwarder(final ColorPickerDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onResult(final String key, final int result)
    {
        // The incoming key is ignored; dialog.colorKey is reported instead.
        dialog.listener.onResult(dialog.colorKey, result);
    }
}
