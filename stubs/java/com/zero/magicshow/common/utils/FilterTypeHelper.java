/*
 * Replacement for MagicShow's FilterTypeHelper (MagicShow is not served by any registry): the
 * thumbnail and the name of each filter type.
 */
package com.zero.magicshow.common.utils;

import com.zero.magicshow.R;
import com.zero.magicshow.core.filter.utils.MagicFilterType;

public final class FilterTypeHelper {
    private FilterTypeHelper() {
    }

    public static int FilterType2Thumb(MagicFilterType type) {
        switch (type) {
            case GRAY:
                return R.drawable.filter_thumb_gray;
            case SEPIA:
                return R.drawable.filter_thumb_sepia;
            case WARM:
                return R.drawable.filter_thumb_warm;
            case COOL:
                return R.drawable.filter_thumb_cool;
            case INVERT:
                return R.drawable.filter_thumb_invert;
            default:
                return R.drawable.filter_thumb_none;
        }
    }

    public static String FilterType2Name(MagicFilterType type) {
        switch (type) {
            case GRAY:
                return "黑白";
            case SEPIA:
                return "怀旧";
            case WARM:
                return "暖色";
            case COOL:
                return "冷色";
            case INVERT:
                return "反色";
            default:
                return "原图";
        }
    }
}
