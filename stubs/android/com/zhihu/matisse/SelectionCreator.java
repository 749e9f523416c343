/* Stand-in for the Matisse library (com.zhihu.matisse, not served by any registry): the choice being set
   up by Matisse.from(activity).choose(...); forResult starts Android's own picker (ACTION_GET_CONTENT) for
   a result. Written from the app's callers. */
package com.zhihu.matisse;

import android.content.Intent;

import java.util.Set;

public final class SelectionCreator {

    private final Matisse mMatisse;
    private final Set<MimeType> mMimeTypes;
    private int mMaxSelectable = 1;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.mMatisse = matisse;
        this.mMimeTypes = mimeTypes;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        this.mMaxSelectable = maxSelectable;
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mMimeTypes.iterator().next().mimeType());
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (mMaxSelectable > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        mMatisse.getActivity().startActivityForResult(intent, requestCode);
    }
}
