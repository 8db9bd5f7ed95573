/*
 * Stand-in for libGDX's Android backend, written for this project: Gdx.files. Internal paths are read from the
 * activity's AssetManager through AssetHandle; absolute, external (under Environment.getExternalStorageDirectory()),
 * local (under the activity's files dir) and classpath paths are plain libGDX FileHandles.
 */
package com.badlogic.gdx.backends.android;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

final class AssetFiles implements Files {
    private final AssetManager assets;
    private final String localPath;

    AssetFiles(Context context) {
        assets = context.getAssets();
        localPath = context.getFilesDir().getAbsolutePath() + "/";
    }

    @Override
    public FileHandle getFileHandle(String path, FileType type) {
        return type == FileType.Internal ? new AssetHandle(assets, new File(path)) : new PlainHandle(path, type);
    }

    @Override
    public FileHandle classpath(String path) {
        return getFileHandle(path, FileType.Classpath);
    }

    @Override
    public FileHandle internal(String path) {
        return getFileHandle(path, FileType.Internal);
    }

    @Override
    public FileHandle external(String path) {
        return getFileHandle(path, FileType.External);
    }

    @Override
    public FileHandle absolute(String path) {
        return getFileHandle(path, FileType.Absolute);
    }

    @Override
    public FileHandle local(String path) {
        return getFileHandle(path, FileType.Local);
    }

    @Override
    public String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }

    @Override
    public boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    @Override
    public String getLocalStoragePath() {
        return localPath;
    }

    @Override
    public boolean isLocalStorageAvailable() {
        return true;
    }

    /**
     * A libGDX FileHandle over the file system. Local paths resolve under Gdx.files' local storage path (libGDX's
     * own FileHandle would take them relative to the working directory), external ones under its external one.
     */
    private static final class PlainHandle extends FileHandle {
        PlainHandle(String path, FileType type) {
            super(path, type);
        }

        PlainHandle(File file, FileType type) {
            super(file, type);
        }

        @Override
        public File file() {
            return type == FileType.Local ? new File(Gdx.files.getLocalStoragePath(), file.getPath()) : super.file();
        }

        @Override
        public FileHandle child(String name) {
            return new PlainHandle(file.getPath().isEmpty() ? new File(name) : new File(file, name), type);
        }

        @Override
        public FileHandle sibling(String name) {
            if (file.getPath().isEmpty()) {
                throw new GdxRuntimeException("Cannot get the sibling of the root.");
            }
            return new PlainHandle(new File(file.getParent(), name), type);
        }

        @Override
        public FileHandle parent() {
            File parent = file.getParentFile();
            if (parent == null) {
                parent = new File(type == FileType.Absolute ? "/" : "");
            }
            return new PlainHandle(parent, type);
        }
    }

    /** An Internal FileHandle read from the AssetManager; the handles it derives are AssetHandles too. */
    static final class AssetHandle extends FileHandle {
        private final AssetManager assets;

        AssetHandle(AssetManager assets, File file) {
            super(file, FileType.Internal);
            this.assets = assets;
        }

        private String assetPath() {
            String p = path();
            while (p.startsWith("/")) {
                p = p.substring(1);
            }
            return p;
        }

        @Override
        public InputStream read() {
            try {
                return assets.open(assetPath());
            } catch (IOException e) {
                throw new GdxRuntimeException("File not found: " + file + " (Internal)", e);
            }
        }

        @Override
        public boolean exists() {
            try {
                assets.open(assetPath()).close();
                return true;
            } catch (IOException e) {
                return isDirectory();
            }
        }

        @Override
        public boolean isDirectory() {
            try {
                String[] names = assets.list(assetPath());
                return names != null && names.length > 0;
            } catch (IOException e) {
                return false;
            }
        }

        /**
         * Only this no-argument list reads the AssetManager. list with a suffix or a filter falls
         * through to libGDX's FileHandle, which lists the directory on disk and so finds no assets
         * in this stub. libGDX's Android file handle lists those from the assets instead.
         */
        @Override
        public FileHandle[] list() {
            String[] names;
            try {
                names = assets.list(assetPath());
            } catch (IOException e) {
                return new FileHandle[0];
            }
            if (names == null) {
                return new FileHandle[0];
            }
            FileHandle[] children = new FileHandle[names.length];
            for (int i = 0; i < names.length; i++) {
                children[i] = child(names[i]);
            }
            return children;
        }

        /** Counts the bytes, so it is right for compressed assets too; 0 when missing. */
        @Override
        public long length() {
            try (InputStream in = assets.open(assetPath())) {
                long n = 0;
                byte[] buffer = new byte[8192];
                for (int r; (r = in.read(buffer)) > 0; ) {
                    n += r;
                }
                return n;
            } catch (IOException e) {
                return 0;
            }
        }

        @Override
        public FileHandle child(String name) {
            return new AssetHandle(assets, file.getPath().isEmpty() ? new File(name) : new File(file, name));
        }

        @Override
        public FileHandle sibling(String name) {
            if (file.getPath().isEmpty()) {
                throw new GdxRuntimeException("Cannot get the sibling of the root.");
            }
            return new AssetHandle(assets, new File(file.getParent(), name));
        }

        @Override
        public FileHandle parent() {
            File parent = file.getParentFile();
            return new AssetHandle(assets, parent == null ? new File("") : parent);
        }
    }
}
