/*
 * Process-wide store of pictures waiting for upload, grouped into one inner list per goods item.
 * goodsCount sets how many inner lists are created on the first add. Later indexed adds grow the
 * outer list up to a raised goodsCount. reset() empties the inner lists but keeps their number,
 * and the single-argument methods work only on the first list.
 */
package com.mellavan.mssclient.newoilstation.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StoragePicUtils {

    /**
     * The outer list is a CopyOnWriteArrayList and the inner lists are ArrayLists; the field is
     * null until the first add.
     */
    private List<List<NeedUploadPic>> needUploadPicListList;
    private int goodsCount = 1;

    private StoragePicUtils() {
    }

    /**
     * InnerClass is initialized on the first call, so the JVM creates the instance exactly once.
     */
    public static StoragePicUtils getInstance() {
        return InnerClass.instance;

    }

    public int getGoodsCount() {
        return goodsCount;
    }

    /**
     * Affects lists that already exist only through the indexed add, which appends empty lists up
     * to the new count; the outer list never shrinks.
     */
    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    /**
     * Returns the live list, or null before any add.
     */
    public List<List<NeedUploadPic>> getNeedUploadPicListList() {
        return needUploadPicListList;
    }

    /**
     * Clears the pictures but keeps the outer list and its size.
     */
    public void reset() {
        if (needUploadPicListList != null) {
            for (List<NeedUploadPic> needUploadPics : needUploadPicListList) {
                if (EmptyUtils.isNotEmpty(needUploadPics)) {
                    needUploadPics.clear();
                }
            }
        }


    }
    /**
     * index must be below the outer list's size. Example: goodsCount 3 gives three empty lists,
     * and index 2 targets the third. Raising goodsCount to 5 later appends two more empty lists on
     * the next call.
     */
    public void addToListList(NeedUploadPic addPic, int index){
        if (needUploadPicListList == null) {
            needUploadPicListList = new CopyOnWriteArrayList<>();
            for (int i = 0; i < goodsCount; i++) {
                List<NeedUploadPic> needUploadPics = new ArrayList<>();
                needUploadPicListList.add(needUploadPics);
            }
        }
        while (needUploadPicListList.size() < goodsCount) {
            needUploadPicListList.add(new ArrayList<NeedUploadPic>());
        }
        needUploadPicListList.get(index).add(addPic);
    }
    /**
     * Always adds to the first list and does not grow the outer list.
     */
    public void addToListList(NeedUploadPic addPic) {
        if (needUploadPicListList == null) {
            needUploadPicListList = new CopyOnWriteArrayList<>();
            for (int i = 0; i < goodsCount; i++) {
                List<NeedUploadPic> needUploadPics = new ArrayList<>();
                needUploadPicListList.add(needUploadPics);
            }
        }
        needUploadPicListList.get(0).add(addPic);
    }


    /**
     * Removes by position with no null check, so calling it before any add throws.
     */
    public void removeFromListList(int listIndex, int index) {
            needUploadPicListList.get(listIndex).remove(index);
    }

    /**
     * Removes by position from the first list, and does nothing before any add.
     */
    public void removeFromListList(int index) {
        if (EmptyUtils.isNotEmpty(needUploadPicListList)) {
            needUploadPicListList.get(0).remove(index);
        }
    }


    static class InnerClass{
        private static StoragePicUtils instance = new StoragePicUtils();

        private InnerClass() {
        }
    }

    public static class NeedUploadPic {
        private String originalPath;
        private String compressPath;
        private int goodsId;
        private String urlFromServer;
        private String tag;

        public String getOriginalPath() {
            return originalPath;
        }

        public void setOriginalPath(String originalPath) {
            this.originalPath = originalPath;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public String getUrlFromServer() {
            return urlFromServer;
        }

        public void setUrlFromServer(String urlFromServer) {
            this.urlFromServer = urlFromServer;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getCompressPath() {
            return compressPath;
        }

        public void setCompressPath(String compressPath) {
            this.compressPath = compressPath;
        }
    }


}
