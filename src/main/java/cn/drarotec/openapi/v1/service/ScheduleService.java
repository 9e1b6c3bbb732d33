/*
 * Maps a channel's schedule endpoints to Retrofit calls: list them, fetch one, create one, modify
 * one and delete one. Create and modify send a ScheduleWrapper body and expect a Schedule back,
 * while list and delete declare String as their result type.
 */
package cn.drarotec.openapi.v1.service;

import cn.drarotec.dto.schedule.Schedule;
import cn.drarotec.dto.schedule.ScheduleWrapper;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ScheduleService {
    //获取日程列表
    @GET("/channels/{channel_id}/schedules")
    Call<String> listSchedules(@Path("channel_id") String channelID, @Query("since") Long since);
    //获取日程信息
    @GET("/channels/{channel_id}/schedules/{schedule_id}")
    Call<Schedule> getSchedule(@Path("channel_id") String channelID, @Path("schedule_id") String scheduleID);
    //创建日程
    @POST("/channels/{channel_id}/schedules")
    Call<Schedule> createSchedule(@Path("channel_id") String channelID, @Body ScheduleWrapper scheduleWrapper);
    //修改日程信息
    @PATCH("/channels/{channel_id}/schedules/{schedule_id}")
    Call<Schedule> modifySchedule(@Path("channel_id") String channelID, @Path("schedule_id") String scheduleID, @Body ScheduleWrapper scheduleWrapper);
    //删除日程信息
    @DELETE("/channels/{channel_id}/schedules/{schedule_id}")
    Call<String> deleteSchedule(@Path("channel_id") String channelID, @Path("schedule_id") String scheduleID);
}
