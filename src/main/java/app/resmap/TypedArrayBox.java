package app.resmap;

import android.content.res.ComplexColor;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

/**
 * A TypedArray that wraps another (mBase). Built on TypedArray's protected constructor with the
 * wrapped array's Resources, it passes the framework's own calls (theme attributes, complex
 * colours, density drawables) through; the ordinary reads are its subclass's, MappedTypedArray,
 * which maps them or passes them to mBase.
 */
public class TypedArrayBox extends TypedArray {
    public final TypedArray mBase;

    public TypedArrayBox(TypedArray base) {
        super(base.getResources());
        this.mBase = base;
    }

    @Override
    public String getNonConfigurationString(int index, int allowedChangingConfigs) {
        return mBase.getNonConfigurationString(index, allowedChangingConfigs);
    }

    @Override
    public ComplexColor getComplexColor(int index) {
        return mBase.getComplexColor(index);
    }

    @Override
    public int getThemeAttributeId(int index, int defValue) {
        return mBase.getThemeAttributeId(index, defValue);
    }

    @Override
    public Drawable getDrawableForDensity(int index, int density) {
        return mBase.getDrawableForDensity(index, density);
    }

    @Override
    public int[] extractThemeAttrs() {
        return mBase.extractThemeAttrs();
    }

    @Override
    public int[] extractThemeAttrs(int[] scrap) {
        return mBase.extractThemeAttrs(scrap);
    }
}
