// Stand-in for the maker's live-photo decoder XmpInfo: the motion-photo XMP fields and container items of a live photo.
package com.oplus.gallery.olive_decoder.xmp;

import java.util.ArrayList;
import java.util.List;

public class XmpInfo {
    /** 1 micro video, 2 motion photo, 0 plain container. */
    private int xmpType;
    private int motionPhoto;
    private String motionPhotoVersion = "";
    private long motionPhotoPresentationTimestampUs;
    private long motionPhotoPrimaryPresentationTimestampUs = -1L;
    private String hdrGainMapVersion;
    private String motionPhotoOwner;
    private int oLivePhotoVersion;
    private long videoLength;
    private Boolean motionPhotoEnable;
    private Boolean motionPhotoSoundEnable;
    private Long motionPhotoVideoStart;
    private Long motionPhotoVideoEnd;
    private Integer motionPhotoEditorFlag;
    private long microVideoOffset;
    private String metadataString;
    private List<ContainerItem> containerItems;

    /** A motion photo at the given cover time holding the given items. */
    public static XmpInfo create(long timestampUs, List<ContainerItem> items) {
        XmpInfo info = new XmpInfo();
        info.xmpType = 2;
        info.motionPhoto = 1;
        info.motionPhotoVersion = "1";
        info.motionPhotoPresentationTimestampUs = timestampUs;
        info.containerItems = items;
        return info;
    }

    /** Takes every field the other info has set. */
    public void mergeFrom(XmpInfo other) {
        xmpType = other.xmpType;
        motionPhoto = other.motionPhoto;
        if (other.motionPhotoVersion != null && !other.motionPhotoVersion.isEmpty()) {
            motionPhotoVersion = other.motionPhotoVersion;
        }
        motionPhotoPresentationTimestampUs = other.motionPhotoPresentationTimestampUs;
        if (other.motionPhotoPrimaryPresentationTimestampUs != -1L) {
            motionPhotoPrimaryPresentationTimestampUs = other.motionPhotoPrimaryPresentationTimestampUs;
        }
        if (other.hdrGainMapVersion != null) hdrGainMapVersion = other.hdrGainMapVersion;
        if (other.motionPhotoOwner != null) motionPhotoOwner = other.motionPhotoOwner;
        if (other.oLivePhotoVersion != 0) oLivePhotoVersion = other.oLivePhotoVersion;
        if (other.videoLength != 0) videoLength = other.videoLength;
        if (other.motionPhotoEnable != null) motionPhotoEnable = other.motionPhotoEnable;
        if (other.motionPhotoSoundEnable != null) motionPhotoSoundEnable = other.motionPhotoSoundEnable;
        if (other.motionPhotoVideoStart != null) motionPhotoVideoStart = other.motionPhotoVideoStart;
        if (other.motionPhotoVideoEnd != null) motionPhotoVideoEnd = other.motionPhotoVideoEnd;
        if (other.motionPhotoEditorFlag != null) motionPhotoEditorFlag = other.motionPhotoEditorFlag;
        if (other.containerItems != null) containerItems = new ArrayList<>(other.containerItems);
    }

    public int getXmpType() { return xmpType; }
    public void setXmpType(int v) { xmpType = v; }
    public boolean isMicroVideo() { return xmpType == 1; }

    public int getMotionPhoto() { return motionPhoto; }
    public void setMotionPhoto(int v) { motionPhoto = v; }
    public int getMediaFlag() { return motionPhoto; }
    public void setMotionPhotoFlag(String v) { motionPhoto = Integer.parseInt(v); }

    public String getMotionPhotoVersion() { return motionPhotoVersion; }
    public void setMotionPhotoVersion(String v) { motionPhotoVersion = v; }
    public void setMotionPhotoVersion(int v) { motionPhotoVersion = String.valueOf(v); }
    public String getVideoFlag() { return motionPhotoVersion; }

    public long getMotionPhotoPresentationTimestampUs() { return motionPhotoPresentationTimestampUs; }
    public void setMotionPhotoPresentationTimestampUs(long v) { motionPhotoPresentationTimestampUs = v; }
    public long getPresentationTimestampUs() { return motionPhotoPresentationTimestampUs; }
    public long getCoverTimeUs() { return motionPhotoPresentationTimestampUs; }
    public void setCoverTimeUs(long v) { motionPhotoPresentationTimestampUs = v; }
    public void setTime(long v) { motionPhotoPresentationTimestampUs = v; }

    public long getMotionPhotoPrimaryPresentationTimestampUs() { return motionPhotoPrimaryPresentationTimestampUs; }
    public void setMotionPhotoPrimaryPresentationTimestampUs(long v) { motionPhotoPrimaryPresentationTimestampUs = v; }
    public long getPrimaryPresentationTimestampUs() { return motionPhotoPrimaryPresentationTimestampUs; }
    public long getPresentationTimeUs() { return motionPhotoPrimaryPresentationTimestampUs; }
    public void setPresentationTimeUs(long v) { motionPhotoPrimaryPresentationTimestampUs = v; }

    public String getHdrGainMapVersion() { return hdrGainMapVersion; }
    public void setHdrGainMapVersion(String v) { hdrGainMapVersion = v; }
    public String getHdrVersion() { return hdrGainMapVersion; }

    public String getMotionPhotoOwner() { return motionPhotoOwner; }
    public void setMotionPhotoOwner(String v) { motionPhotoOwner = v; }
    public String getOwner() { return motionPhotoOwner; }
    public void setOwner(String v) { motionPhotoOwner = v; }

    public int getOLivePhotoVersion() { return oLivePhotoVersion; }
    public void setOLivePhotoVersion(int v) { oLivePhotoVersion = v; }
    public void setOLiveVersion(int v) { oLivePhotoVersion = v; }

    public long getVideoLength() { return videoLength; }
    public void setVideoLength(long v) { videoLength = v; }
    public int getVideoSize() { return (int) videoLength; }
    public void setVideoSize(int v) { videoLength = v; }

    public Boolean getMotionPhotoEnable() { return motionPhotoEnable; }
    public void setMotionPhotoEnable(Boolean v) { motionPhotoEnable = v; }
    public Boolean getEnable() { return motionPhotoEnable; }

    public Boolean getMotionPhotoSoundEnable() { return motionPhotoSoundEnable; }
    public void setMotionPhotoSoundEnable(Boolean v) { motionPhotoSoundEnable = v; }
    public Boolean getSoundEnable() { return motionPhotoSoundEnable; }

    public Long getMotionPhotoVideoStart() { return motionPhotoVideoStart; }
    public void setMotionPhotoVideoStart(Long v) { motionPhotoVideoStart = v; }
    public Long getVideoStart() { return motionPhotoVideoStart; }

    public Long getMotionPhotoVideoEnd() { return motionPhotoVideoEnd; }
    public void setMotionPhotoVideoEnd(Long v) { motionPhotoVideoEnd = v; }
    public Long getVideoEnd() { return motionPhotoVideoEnd; }

    public Integer getMotionPhotoEditorFlag() { return motionPhotoEditorFlag; }
    public void setMotionPhotoEditorFlag(Integer v) { motionPhotoEditorFlag = v; }
    public Integer getEditorFlag() { return motionPhotoEditorFlag; }

    public Integer getOliveFlag() { return motionPhotoEditorFlag; }
    public void setOliveFlag(Integer v) { motionPhotoEditorFlag = v; }
    public Boolean getOliveEnabled() { return motionPhotoEnable; }
    public void setOliveEnabled(Boolean v) { motionPhotoEnable = v; }
    public Boolean getSoundEnabled() { return motionPhotoSoundEnable; }
    public void setSoundEnabled(Boolean v) { motionPhotoSoundEnable = v; }
    public Long getTrimStartUs() { return motionPhotoVideoStart; }
    public void setTrimStartUs(Long v) { motionPhotoVideoStart = v; }
    public Long getTrimEndUs() { return motionPhotoVideoEnd; }
    public void setTrimEndUs(Long v) { motionPhotoVideoEnd = v; }

    public long getMicroVideoOffset() { return microVideoOffset; }

    public void setMetadataString(String v) { metadataString = v; }

    public List<ContainerItem> getContainerItems() { return containerItems; }
    public void setContainerItems(List<ContainerItem> v) { containerItems = v; }
    public List<ContainerItem> getContainers() { return containerItems; }

    /** One Container:Directory item; -1 length or padding means the field is not written. */
    public static class ContainerItem {
        private String mime = "";
        private String semantic = "";
        private int length = -1;
        private int padding = -1;

        public ContainerItem() {
        }

        public ContainerItem(String mime, String semantic) {
            this.mime = mime;
            this.semantic = semantic;
        }

        public ContainerItem(String mime, String semantic, int length) {
            this(mime, semantic);
            this.length = length;
        }

        public String getMime() { return mime; }
        public void setMime(String v) { mime = v; }
        public String getSemantic() { return semantic; }
        public void setSemantic(String v) { semantic = v; }
        public int getLength() { return length; }
        public void setLength(int v) { length = v; }
        public int getPadding() { return padding; }
        public void setPadding(int v) { padding = v; }
    }
}
