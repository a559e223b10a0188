/*
 * Serves files from the app's assets through content URIs, mapping the URI path without its
 * leading slash to an asset name. The open calls return the asset's descriptor from AssetManager.
 * query returns a one-row cursor with the name, the size when it is known, a MIME type and a data
 * column. Every item is reported as image/jpeg, and insert, update and delete change nothing.
 */
package com.mivorio.dev648448.app735919;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Set in onCreate, which the framework runs before the other provider calls that read it.
     */
    private AssetManager assetManager;

    private static String unableToOpenMessage(Uri uri) {
        // The message is built from a string resource through the application instance, with the
        // URI filled in.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // The type is fixed and does not depend on the URI.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Example: the path "/images/a.jpg" gives the asset name "images/a.jpg".
        String assetPath = uri.getPath().substring(1);

        if (assetPath == null) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }

        try {
            // openFd only works for assets stored uncompressed in the package; an IOException here
            // becomes a FileNotFoundException for the caller.
            return assetManager.openFd(assetPath);
        } catch (IOException e) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(
            Uri uri, String mimeType, Bundle opts) throws FileNotFoundException {
        // Same path mapping as openAssetFile; the requested mimeType and opts are not consulted.
        String assetPath = uri.getPath().substring(1);

        if (assetPath == null) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }

        try {
            return assetManager.openFd(assetPath);
        } catch (IOException e) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        String fileName = uri.getPath().substring(1);
        // The size stays 0 when the asset can't be opened, and the _size column is then left out.
        long fileSize = 0;

        if (fileName != null) {
            AssetFileDescriptor descriptor = null;

            try {
                descriptor = assetManager.openFd(fileName);
                if (descriptor != null) {
                    fileSize = descriptor.getLength();
                    // Only the length is needed, so the descriptor is closed right away.
                    descriptor.close();
                }
            } catch (IOException e) {
            }
        }

        String[] columns;

        if (fileSize == 0) {
            columns = new String[]{"_display_name", "mime_type", "_data"};
        } else {
            columns = new String[]{"_display_name", "_size", "mime_type", "_data"};
        }

        MatrixCursor c = new MatrixCursor(columns);

        if (fileSize == 0) {
            // Both the display name and _data hold the last path segment. Example: "images/a.jpg"
            // gives "a.jpg".
            c.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            c.addRow(new Object[]{uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment()});
        }

        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
