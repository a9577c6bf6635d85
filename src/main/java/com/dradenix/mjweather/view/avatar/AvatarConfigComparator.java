/*
 * Orders AvatarConfigData by ascending srcImgSuffixIndex, so sorting puts index 1 before 3; the
 * subtraction is negative, zero or positive to match.
 */
package com.dradenix.mjweather.view.avatar;

import com.dradenix.mjweather.data.avatar.AvatarConfigData;

import java.util.Comparator;

final class AvatarConfigComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareSuffixIndex((AvatarConfigData) lhs, (AvatarConfigData) rhs);
    }

    public int compareSuffixIndex(AvatarConfigData left, AvatarConfigData right) {
        return left.srcImgSuffixIndex - right.srcImgSuffixIndex;
    }
}
