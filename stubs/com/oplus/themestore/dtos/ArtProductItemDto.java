// Stand-in for the theme store SDK's ArtProductItemDto: one picture of an art topic.
package com.oplus.themestore.dtos;

public class ArtProductItemDto {
    public String picUrl;

    public ArtProductItemDto(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
