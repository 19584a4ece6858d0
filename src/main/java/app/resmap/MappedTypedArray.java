/*
 * Wraps a TypedArray. For each index, its typed getters check whether the owner's resources would
 * remap the referenced resource ID. If so, the value is loaded by that ID from
 * owner.getResources(), which maps it; otherwise the wrapped mBase array answers directly. Getters
 * for raw values, indexes, types and strings go straight to mBase, and getResourceId returns the
 * mapped ID itself.
 */
package app.resmap;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

public final class MappedTypedArray extends TypedArrayBox {
    /**
     * Supplies the resources used both to test an ID in MappedResourceId.resolve and to load the
     * redirected value.
     */
    public final MappedContextWrapper owner;

    public MappedTypedArray(MappedContextWrapper owner, TypedArray base) {
        super(base);
        this.owner = owner;
    }

    /**
     * Static accessor that lets MappedResourceId read the raw resource ID from the wrapped array.
     */
    public static TypedArray getBaseArray(MappedTypedArray array) {
        return array.mBase;
    }

    @Override
    public boolean getBoolean(int index, boolean defValue) {
        // Example: a slot referencing an ID that the mapper sends elsewhere makes resolve return
        // that original ID, and getBoolean on the mapped resources maps it again and reads the
        // target. A slot with no reference reads as 0, so unless the mapper changes 0, mBase
        // answers with defValue.
        MappedResourceId resId = MappedResourceId.resolve(this, index);
        return resId != MappedResourceId.NONE
                ? owner.getResources().getBoolean(resId.resId)
                : mBase.getBoolean(index, defValue);
    }

    @Override
    public int getChangingConfigurations() {
        return mBase.getChangingConfigurations();
    }

    @Override
    public int getColor(int index, int defValue) {
        MappedResourceId resId = MappedResourceId.resolve(this, index);
        // On the mapped path defValue is not used; a target that cannot be found throws from the
        // resources lookup instead of falling back.
        return resId != MappedResourceId.NONE
                ? owner.getResources().getColor(resId.resId)
                : mBase.getColor(index, defValue);
    }

    @Override
    public ColorStateList getColorStateList(int index) {
        MappedResourceId resId = MappedResourceId.resolve(this, index);
        return resId != MappedResourceId.NONE
                ? owner.getResources().getColorStateList(resId.resId)
                : mBase.getColorStateList(index);
    }

    @Override
    public float getDimension(int index, float defValue) {
        MappedResourceId resId = MappedResourceId.resolve(this, index);
        return resId != MappedResourceId.NONE
                ? owner.getResources().getDimension(resId.resId)
                : mBase.getDimension(index, defValue);
    }

    @Override
    public int getDimensionPixelOffset(int index, int defValue) {
        MappedResourceId resId = MappedResourceId.resolve(this, index);
        return resId != MappedResourceId.NONE
                ? owner.getResources().getDimensionPixelOffset(resId.resId)
                : mBase.getDimensionPixelOffset(index, defValue);
    }

    @Override
    public int getDimensionPixelSize(int index, int defValue) {
        MappedResourceId resId = MappedResourceId.resolve(this, index);
        return resId != MappedResourceId.NONE
                ? owner.getResources().getDimensionPixelSize(resId.resId)
                : mBase.getDimensionPixelSize(index, defValue);
    }

    @Override
    public Drawable getDrawable(int index) {
        MappedResourceId resId = MappedResourceId.resolve(this, index);
        return resId != MappedResourceId.NONE
                ? owner.getResources().getDrawable(resId.resId)
                : mBase.getDrawable(index);
    }

    @Override
    public float getFloat(int index, float defValue) {
        MappedResourceId resId = MappedResourceId.resolve(this, index);
        return resId != MappedResourceId.NONE
                ? owner.getResources().getFloat(resId.resId)
                : mBase.getFloat(index, defValue);
    }

    @Override
    public Typeface getFont(int index) {
        MappedResourceId resId = MappedResourceId.resolve(this, index);
        return resId != MappedResourceId.NONE
                ? owner.getResources().getFont(resId.resId)
                : mBase.getFont(index);
    }

    @Override
    public float getFraction(int index, int base, int pbase, float defValue) {
        MappedResourceId resId = MappedResourceId.resolve(this, index);
        // Only the mapped path drops defValue; base and pbase reach the resources lookup
        // unchanged.
        return resId != MappedResourceId.NONE
                ? owner.getResources().getFraction(resId.resId, base, pbase)
                : mBase.getFraction(index, base, pbase, defValue);
    }

    @Override
    public int getIndex(int index) {
        return mBase.getIndex(index);
    }

    @Override
    public int getIndexCount() {
        return mBase.getIndexCount();
    }

    @Override
    public int getInt(int index, int defValue) {
        MappedResourceId resId = MappedResourceId.resolve(this, index);
        // The mapped target is read with getInteger, so a mapped slot must point at an integer
        // resource.
        return resId != MappedResourceId.NONE
                ? owner.getResources().getInteger(resId.resId)
                : mBase.getInt(index, defValue);
    }

    @Override
    public int getInteger(int index, int defValue) {
        MappedResourceId resId = MappedResourceId.resolve(this, index);
        return resId != MappedResourceId.NONE
                ? owner.getResources().getInteger(resId.resId)
                : mBase.getInteger(index, defValue);
    }

    @Override
    public String getNonResourceString(int index) {
        return mBase.getNonResourceString(index);
    }

    @Override
    public String getPositionDescription() {
        return mBase.getPositionDescription();
    }

    @Override
    public int getResourceId(int index, int defValue) {
        // Maps whatever mBase returns, including defValue when the slot holds no reference. For
        // example, with defValue 0 and a mapper that leaves 0 alone, the result stays 0.
        int value = mBase.getResourceId(index, defValue);
        Resources res = owner.getResources();
        return !(res instanceof MappedResources) ? value :
                ((MappedResources)res).mapResourceId(value);
    }

    @Override
    public Resources getResources() {
        return owner.getResources();
    }

    @Override
    public int getSourceResourceId(int index, int defValue) {
        return mBase.getSourceResourceId(index, defValue);
    }

    /**
     * Single strings and text are read from mBase as stored, with no remapping, unlike
     * getTextArray.
     */
    @Override
    public String getString(int index) {
        return mBase.getString(index);
    }

    @Override
    public CharSequence getText(int index) {
        return mBase.getText(index);
    }

    @Override
    public CharSequence[] getTextArray(int index) {
        MappedResourceId resId = MappedResourceId.resolve(this, index);
        return resId != MappedResourceId.NONE
                ? owner.getResources().getTextArray(resId.resId)
                : mBase.getTextArray(index);
    }

    @Override
    public int getType(int index) {
        return mBase.getType(index);
    }

    /**
     * The TypedValue filled here is the unmapped one, so code reading its resourceId sees the
     * original ID.
     */
    @Override
    public boolean getValue(int index, TypedValue outValue) {
        return mBase.getValue(index, outValue);
    }

    @Override
    public boolean hasValue(int index) {
        return mBase.hasValue(index);
    }

    @Override
    public boolean hasValueOrEmpty(int index) {
        return mBase.hasValueOrEmpty(index);
    }

    @Override
    public int length() {
        return mBase.length();
    }

    @Override
    public int getLayoutDimension(int index, String name) {
        return mBase.getLayoutDimension(index, name);
    }

    @Override
    public int getLayoutDimension(int index, int defValue) {
        return mBase.getLayoutDimension(index, defValue);
    }

    @Override
    public TypedValue peekValue(int index) {
        return mBase.peekValue(index);
    }

    /**
     * Both recycle and close recycle the wrapped array; the only other state held here is the
     * owner reference.
     */
    @Override
    public void recycle() {
        mBase.recycle();
    }

    @Override
    public String toString() {
        return mBase.toString();
    }

    @Override
    public void close() {
        mBase.recycle();
    }
}
