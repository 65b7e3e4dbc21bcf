// Stand-in for an R8-outlined helper of the app's build (not an AppLovin API): adds a lookup
// filter with the given table image to a filter list.
package com.applovin.exoplayer2.e.i;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

import app.effect.lookup.LookupFilter;
import app.gl.BaseFilter;

public class b0_2 {

    public static void b(Context context, int drawableId, LookupFilter filter, ArrayList<BaseFilter> filters) {
        filters.add(filter.setBitmap(BitmapFactory.decodeResource(context.getResources(), drawableId)));
    }
}
