/*
 * Small working replacement for Firebase, serving the database and the stored files from a folder
 * on this machine: the system property firebase.store names it (database.json, and each stored
 * file by its path). Only the members the app calls.
 */
package com.firebase.ui.storage.images;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.google.firebase.storage.StorageReference;

import java.io.IOException;
import java.io.InputStream;

/**
 * Glide's loader for a StorageReference: its fetcher streams the stored file.
 */
public class FirebaseImageLoader implements StreamModelLoader<StorageReference> {

    @Override
    public DataFetcher<InputStream> getResourceFetcher(final StorageReference reference, int width, int height) {
        return new DataFetcher<InputStream>() {
            private InputStream stream;

            @Override
            public InputStream loadData(Priority priority) throws Exception {
                stream = reference.openStream();
                return stream;
            }

            @Override
            public void cleanup() {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException ignored) {
                    }
                }
            }

            @Override
            public String getId() {
                return reference.getPath();
            }

            @Override
            public void cancel() {
            }
        };
    }
}
