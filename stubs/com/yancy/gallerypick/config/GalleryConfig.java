// Stand-in for GalleryPick (com.yancy.gallerypick.config.GalleryConfig), which no registry serves: the
// picker's settings, made with its Builder.
package com.yancy.gallerypick.config;

import com.yancy.gallerypick.inter.IHandlerCallBack;
import com.yancy.gallerypick.inter.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GalleryConfig {
    private ImageLoader imageLoader;
    private IHandlerCallBack iHandlerCallBack;
    private String provider;
    private List<String> pathList = new ArrayList<>();
    private boolean multiSelect;
    private int maxSize = 9;
    private boolean isShowCamera;
    private String filePath = "/Gallery/Pictures";

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public IHandlerCallBack getIHandlerCallBack() {
        return iHandlerCallBack;
    }

    public String getProvider() {
        return provider;
    }

    public List<String> getPathList() {
        return pathList;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public boolean isShowCamera() {
        return isShowCamera;
    }

    public String getFilePath() {
        return filePath;
    }

    public static class Builder {
        private final GalleryConfig config = new GalleryConfig();

        public Builder imageLoader(ImageLoader imageLoader) {
            config.imageLoader = imageLoader;
            return this;
        }

        public Builder iHandlerCallBack(IHandlerCallBack iHandlerCallBack) {
            config.iHandlerCallBack = iHandlerCallBack;
            return this;
        }

        /** FileProvider authority that hands the camera the photo's file. */
        public Builder provider(String provider) {
            config.provider = provider;
            return this;
        }

        /** Pictures shown as already picked. */
        public Builder pathList(List<String> pathList) {
            config.pathList = pathList;
            return this;
        }

        public Builder multiSelect(boolean multiSelect) {
            config.multiSelect = multiSelect;
            return this;
        }

        public Builder multiSelect(boolean multiSelect, int maxSize) {
            config.multiSelect = multiSelect;
            config.maxSize = maxSize;
            return this;
        }

        public Builder maxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        /** Cropping is not built: the code turns it off. */
        public Builder crop(boolean crop) {
            return this;
        }

        /**
         * The ratio and size limits go unused as well, where GalleryPick hands them to its crop
         * step.
         */
        public Builder crop(boolean crop, float aspectRatioX, float aspectRatioY, int maxWidth, int maxHeight) {
            return this;
        }

        /** Offers taking a photo as the grid's first cell. */
        public Builder isShowCamera(boolean isShowCamera) {
            config.isShowCamera = isShowCamera;
            return this;
        }

        /** Folder (under the app's external files) where photos taken go. */
        public Builder filePath(String filePath) {
            config.filePath = filePath;
            return this;
        }

        public GalleryConfig build() {
            return config;
        }
    }
}
