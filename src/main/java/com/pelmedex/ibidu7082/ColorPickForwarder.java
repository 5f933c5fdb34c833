package com.pelmedex.ibidu7082;

final class ColorPickForwarder implements ResultCallback
{
    private ColorPickerDialog holder;

    ColorPickForwarder(final ColorPickerDialog h)
    {
        holder = h;
    }

    @Override
    public final void onResult(final String key, final int result)
    {
        // The incoming key is ignored; holder.colorKey is reported instead.
        holder.listener.onResult(holder.colorKey, result);
    }
}
