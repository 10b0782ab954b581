// Stand-in for the old picture selector's FunctionConfig (com.luck.picture.lib.model): the picker
// settings the app passes to PictureConfig.init. Only the count, mode, compression and the
// pre-selected list change what the stand-in picker returns; the rest (looks, crop, video) is kept.
package com.luck.picture.lib.model;

import com.yalantis.ucrop.entity.LocalMedia;

import java.util.List;

public class FunctionConfig {
    /** selectMode value for a one-picture picker (the other value callers pass, 1, picks many). */
    static final int MODE_SINGLE = 2;

    int type = 1;
    int selectMode = 1;
    int maxSelectNum = 9;
    boolean compress;
    List<LocalMedia> selectMedia;

    int themeStyle;
    int imageSpanCount;
    int compressFlag;
    int compressQuality;
    int copyMode;
    int recordVideoSecond;
    int recordVideoDefinition;
    int previewColor;
    int completeColor;
    int bottomBgColor;
    int previewBottomBgColor;
    boolean showCamera;
    boolean enablePreview;
    boolean enableCrop;
    boolean enablePixelCompress;
    boolean enableQualityCompress;
    boolean checkNumMode;
    boolean previewVideo;

    public void setType(int type) {
        this.type = type;
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
    }

    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    /** Pictures already chosen; the picker hands them back first, ahead of new ones. */
    public void setSelectMedia(List<LocalMedia> selectMedia) {
        this.selectMedia = selectMedia;
    }

    public void setThemeStyle(int themeStyle) {
        this.themeStyle = themeStyle;
    }

    public void setImageSpanCount(int imageSpanCount) {
        this.imageSpanCount = imageSpanCount;
    }

    public void setCompressFlag(int compressFlag) {
        this.compressFlag = compressFlag;
    }

    public void setCompressQuality(int compressQuality) {
        this.compressQuality = compressQuality;
    }

    public void setCopyMode(int copyMode) {
        this.copyMode = copyMode;
    }

    public void setRecordVideoSecond(int recordVideoSecond) {
        this.recordVideoSecond = recordVideoSecond;
    }

    public void setRecordVideoDefinition(int recordVideoDefinition) {
        this.recordVideoDefinition = recordVideoDefinition;
    }

    public void setPreviewColor(int previewColor) {
        this.previewColor = previewColor;
    }

    public void setCompleteColor(int completeColor) {
        this.completeColor = completeColor;
    }

    public void setBottomBgColor(int bottomBgColor) {
        this.bottomBgColor = bottomBgColor;
    }

    public void setPreviewBottomBgColor(int previewBottomBgColor) {
        this.previewBottomBgColor = previewBottomBgColor;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setEnablePreview(boolean enablePreview) {
        this.enablePreview = enablePreview;
    }

    public void setEnableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
    }

    public void setEnablePixelCompress(boolean enablePixelCompress) {
        this.enablePixelCompress = enablePixelCompress;
    }

    public void setEnableQualityCompress(boolean enableQualityCompress) {
        this.enableQualityCompress = enableQualityCompress;
    }

    public void setCheckNumMode(boolean checkNumMode) {
        this.checkNumMode = checkNumMode;
    }

    public void setPreviewVideo(boolean previewVideo) {
        this.previewVideo = previewVideo;
    }
}
