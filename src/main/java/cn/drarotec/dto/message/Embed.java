/*
 * Embed with a title, a prompt, a Thumbnail given by URL and an array of Field, each holding only
 * a name; the nested types also ignore unknown keys.
 */
package cn.drarotec.dto.message;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public record Embed(
        String title,
        String prompt,
        Thumbnail thumbnail,
        Field[] fields
){
    @JsonIgnoreProperties(ignoreUnknown = true)
    public record Thumbnail(String url){}

    @JsonIgnoreProperties(ignoreUnknown = true)
    public record Field(String name){}
}
