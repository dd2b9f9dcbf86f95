/*
 * Retrofit call that GETs a list of SubjectClass objects from whatever full URL the caller passes
 * in at request time.
 */
package com.talletix.dev.examresultsbd.Interface;

import com.talletix.dev.examresultsbd.ModelClass.SubjectClass;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface GetDataInterface {

    @GET
    Call<ArrayList<SubjectClass>> getAllPostsAndReports(@Url String PostsURL);




}
