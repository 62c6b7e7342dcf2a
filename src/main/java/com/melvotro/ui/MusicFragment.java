/*
 * Lists the .mp3 files found under the app's Music folder on external storage, walking subfolders
 * recursively. onCreateView creates the folder if it is missing, clears localList and calls
 * loadMusicFiles. loadMusicFiles builds a Local for each match with its name, size, path, a date
 * and its duration, then rebinds the list after each hit. When the page turns visible, the
 * fragment is detached and reattached, which rebuilds the view and rescans the folder.
 */
package com.melvotro.ui;

import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvotro.R;
import com.melvotro.adapter.AdapterMusic;
import com.melvotro.model.Local;
import com.melvotro.utils.Config;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.List;

public class MusicFragment extends Fragment implements Config {

    public RecyclerView recyclerView;
    public List<Local> localList = new ArrayList<>();
    public AdapterMusic adapter;
    public LinearLayoutManager layoutManager;
    public ImageView logoView;
    @Override
    public void setUserVisibleHint(boolean menuVisible) {
        super.setUserVisibleHint(menuVisible);
        if (menuVisible) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.detach(this).attach(this).commit();
        }
    }
    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music, container, false);
        logoView = (ImageView) view.findViewById(R.id.logo_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Spaces are dropped from the app name, so an app named My App gives /Music/MyApp, the
        // same folder DownloadTask in PlayingFragment writes to.
        String dirname = "/Music/" + getString(R.string.app_name).replace(" ", "");
        String destination = Environment.getExternalStorageDirectory().getAbsolutePath() + dirname;
        File folder = new File(destination);
        // The folder is created when missing, so a first scan lists an existing, empty folder.
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + dirname;
        File directory = new File(path);
        adapter = new AdapterMusic(getActivity(), localList);
        recyclerView.setAdapter(adapter);
        // Cleared here, not in the recursive walk, so files found before a subfolder stay listed.
        localList.clear();
        loadMusicFiles(directory);
        return view;
    }

    /**
     * Depth-first walk: each subfolder is scanned where it appears in the listing before the next
     * entry, and each match is appended to localList in that order.
     */
    public final void loadMusicFiles(File rootPath){
        File listFile[] = null;
        listFile = rootPath.listFiles();
        // listFiles returns null for a path that is not a readable directory; both null and empty
        // listings add nothing.
        if(listFile!=null && listFile.length>0){
            for(int i=0;i<listFile.length;i++){
                if (listFile[i].isDirectory()){
                    loadMusicFiles(listFile[i]);
                }else{
                    // Only the exact suffixes .mp3 and .MP3 match, so a file named song.Mp3 is
                    // skipped.
                    if(listFile[i].getAbsolutePath().endsWith(".mp3") || (listFile[i].getAbsolutePath().endsWith(".MP3"))){
                        Local local = new Local();
                        local.setName(listFile[i].getName());
                        local.setSize(listFile[i].length());
                        local.setPath(listFile[i].getAbsolutePath());
                        local.setDateLastModified(listFile[i].lastModified());
                        String filePath = listFile[i].getAbsolutePath();
                        // On API 26 and up the date is replaced by the file's creation time; if
                        // reading the attributes fails, the lastModified value set above stays.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            try {
                                BasicFileAttributes attr = Files.readAttributes(Paths.get(filePath), BasicFileAttributes.class);
                                local.setDateLastModified(attr.creationTime().toMillis());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            local.setDateLastModified(listFile[i].lastModified());
                        }
                        // The length in milliseconds, which the row shows and hands to the player.
                        // A file that can't be read keeps 0.
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        try {
                            retriever.setDataSource(filePath);
                            String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            local.setDuration(millis == null ? 0 : Long.parseLong(millis));
                            retriever.release();
                        } catch (RuntimeException | IOException e) {
                            e.printStackTrace();
                        }
                        localList.add(local);
                        // The logo is hidden at the first match and stays hidden; a scan with no
                        // match leaves it as the layout set it.
                        if (!localList.isEmpty()){
                            logoView.setVisibility(View.GONE);
                        }
                        // A new adapter is bound after every match, so rows appear while the walk
                        // is still running.
                        adapter = new AdapterMusic(getActivity(), localList);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
