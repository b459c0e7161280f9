/*
 * Data-binding mapper whose a() override returns a one-element list holding a new instance of the
 * base adapters library's DataBinderMapperImpl on each call.
 */
package com.ellaren.urdu.english.roman.keyboard.offline;

import android.util.SparseIntArray;

import androidx.databinding.b_2;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends b_2 {

    static {
        new SparseIntArray(0);
    }

    @Override
    public final List<b_2> a() {
        ArrayList<b_2> list = new ArrayList<>(1);
        list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return list;
    }
}
