package cn.drarotec.openapi;

import cn.drarotec.dto.audio.AudioControl;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The leading "/" in the path makes Retrofit resolve it against the host root, dropping any path
 * in the base URL.
 */
public interface AudioService {
    /**
     * 控制音频播放
     *
     * @param channelId    channel.id
     * @param audioControl 参考 {@link cn.drarotec.dto.audio.AudioControl}
     * @return {@code java.lang.String}
     */
    @POST("/channels/{channel_id}/audio")
    public Call<String> postChannelAudio(@Path("channel_id") String channelId,
                                         @Body AudioControl audioControl);
}
