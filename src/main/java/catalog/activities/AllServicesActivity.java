/*
 * Lists service categories fetched synchronously through ApiClient when the screen is created.
 * They are shown in a vertical RecyclerView through ServicesCategoryAdapter. The back image closes
 * the screen, and the navigate image opens MenuActivity; its icon is swapped for one calendar type
 * in AppConfig.
 */
package catalog.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fold.activities.MenuActivity;

import ir.sellaren.AppConfig;
import ir.sellaren.calendar.zagroskosar.R;
import ir.dormeVio.okhttp.ApiClient;

import java.util.ArrayList;

import models.ServicesCategory;

import ui.adapters.ServicesCategoryAdapter;

public class AllServicesActivity extends AppCompatActivity{
    ApiClient apiClient;
    ArrayList<ServicesCategory>  services;
    private RecyclerView categoriesView;
    private RecyclerView.LayoutManager layoutManager;

    private RecyclerView.Adapter categoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_services);
        apiClient = new ApiClient(this);
        // The returned list is handed directly to the adapter below, so the adapter displays
        // whatever this call returns.
        services = apiClient.getServicesCategories();

        this.categoriesView = (RecyclerView) findViewById(R.id.categories);
        // Fixed size lets RecyclerView skip re-measuring itself when item contents change.
        this.categoriesView.setHasFixedSize(true);
        this.layoutManager = new LinearLayoutManager(this);
        this.categoriesView.setLayoutManager(this.layoutManager);
        this.categoryAdapter = new ServicesCategoryAdapter(this, services,false);
        this.categoriesView.setAdapter(this.categoryAdapter);

        // With nested scrolling off, the list does not pass scroll events to a scrolling parent in
        // the layout.
        this.categoriesView.setNestedScrollingEnabled(false);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ImageView navigate = findViewById(R.id.navigate);
        navigate.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AllServicesActivity.this, MenuActivity.class);
                startActivity(intent);
            }
        });
        // The icon is changed only for this calendar type; the click target, MenuActivity, stays
        // the same.
        if (AppConfig.calendarType == AppConfig.CalendarType.BANK_MELLI_CALENDAR) {
            navigate.setImageResource(R.drawable.abzar_wo_ico);
        }
    }
}
