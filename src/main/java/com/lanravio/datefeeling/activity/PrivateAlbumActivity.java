/*
 * Asks for one page of up to 30 private album photos belonging to the user id passed in the
 * Intent, as method date008. It then adds each photo's small-image URL to a grid as a square view.
 */
package com.lanravio.datefeeling.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.GridLayout;

import com.lanravio.datefeeling.R;
import com.lanravio.datefeeling.api.entity.UserPrivatePhoto;
import com.lanravio.datefeeling.api.request.Request;
import com.lanravio.datefeeling.api.request.RequestHeader;
import com.lanravio.datefeeling.api.request.UserAlbumRequest;
import com.lanravio.datefeeling.api.response.UserPrivateAlbumResult;
import com.lanravio.framework.widget.RemoteImageView;

import org.fans.http.frame.packet.ApiRequest;
import org.fans.http.frame.packet.ApiResponse;

public class PrivateAlbumActivity extends NetworkActivity {
    private GridLayout albumGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_album);
        setTitle("私密相册");
        albumGrid = (GridLayout) findViewById(R.id.album_grid);
        UserAlbumRequest requestBody = new UserAlbumRequest();
        // If launch was called with a null id, or the extra is missing, other_id is null.
        requestBody.setOther_id(getIntent().getStringExtra("user_id"));
        // Only the first page is requested, since page stays at its default of 1.
        requestBody.setPageSize(30);
        asynRequest(new Request(RequestHeader.create("date008"), requestBody));
    }

    @Override
    public void doStuffWithResult(ApiRequest request, ApiResponse<?> result) {
        // The w158 dimension is used for both width and height, so every cell is square.
        int width = getResources().getDimensionPixelSize(R.dimen.w158);
        // The cast holds because Request maps date008 to UserPrivateAlbumResult.
        for (UserPrivatePhoto photo : ((UserPrivateAlbumResult) result.getData()).getItems()) {
            RemoteImageView photoIv = new RemoteImageView(this);
            photoIv.setLayoutParams(new ViewGroup.LayoutParams(width, width));
            photoIv.setImageUri(R.drawable.img_empty, photo.getAlbum_s_url());
            albumGrid.addView(photoIv);
        }
    }

    public static void launch(Context context, String userId) {
        Intent intent = new Intent(context, PrivateAlbumActivity.class);
        intent.putExtra("user_id", userId);
        context.startActivity(intent);
    }
}
