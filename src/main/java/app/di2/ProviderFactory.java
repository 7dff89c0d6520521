/*
 * Supplies one dependency per integer id: get() switches on the id fixed at construction and
 * returns a new object for most ids, the shared INSTANCE for ids 4 and 6, and a RejectedUrlMapper
 * for any id outside 0 to 7, negatives included. Only id 2 does work of its own: it builds the
 * label-to-subtype table for the sync Data type, hands it with a LabelAdapterFactory to a
 * MoshiBuilder, and returns the adapter for Data. Two get() calls for id 0 yield two distinct
 * AppDispatchers.
 */
package app.di2;

import serialization.MoshiBuilder;

import app.mapper.rejected.RejectedUrlMapper;
import app.mapping.EntityMappers;
import app.remote.ApiClientFactory;
import app.report.format.EventDateFormatter;

import com.solbeno.data.source.remote.models.sync.BarCodeDataDTO;
import com.solbeno.data.source.remote.models.sync.Data;
import com.solbeno.data.source.remote.models.sync.PoiDataDTO;
import com.solbeno.data.source.remote.models.sync.QrCodeDataDTO;
import com.solbeno.data.source.remote.models.sync.SignatureDataDTO;
import com.solbeno.data.source.remote.models.sync.basic.BasicSubFormDataDTO;
import com.solbeno.data.source.remote.models.sync.multicode.MultiCodeDataDTO;
import com.solbeno.data.source.remote.models.sync.photo.PhotoDataDTO;

import inject.DependencyProvider;

import json.adapters.AdapterRegistry;
import adapters.LabelAdapterFactory;

import mapper.FormMapper;
import app.bluetooth.BleScanner;
import converter.DtoConverter;
import labels.LabelTypeBuilder;
import dispatchers.AppDispatchers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ProviderFactory implements DependencyProvider {
    /**
     * Set once in the constructor and never changed, so a given ProviderFactory always yields the
     * same kind of object.
     */
    public final int providerId;

    public ProviderFactory(int i) {
        this.providerId = i;
    }

    @Override // inject.DependencyProvider
    public final Object get() {
        switch (this.providerId) {
            case 0:
                return new AppDispatchers();
            case 1:
                return new BleScanner();
            case 2: {
                // Each sync data subtype is registered under its own unique label
                List empty = Collections.EMPTY_LIST;
                // Each new label is checked against the labels gathered so far before it is
                // appended, so a repeated label stops construction with IllegalArgumentException.
                if (empty.contains("1")) {
                    throw new IllegalArgumentException("Labels must be unique.");
                }
                // Each step copies the previous lists before appending, so the lists keep matching
                // positions; after step 3 they are ["1","2","3"] and [BasicSubFormDataDTO,
                // MultiCodeDataDTO, PhotoDataDTO].
                ArrayList labels1 = new ArrayList<>(empty);
                labels1.add("1");
                ArrayList subtypes1 = new ArrayList<>(empty);
                subtypes1.add(BasicSubFormDataDTO.class);
                if (labels1.contains("2")) {
                    throw new IllegalArgumentException("Labels must be unique.");
                }
                ArrayList labels2 = new ArrayList<>(labels1);
                labels2.add("2");
                ArrayList subtypes2 = new ArrayList<>(subtypes1);
                subtypes2.add(MultiCodeDataDTO.class);
                if (labels2.contains("3")) {
                    throw new IllegalArgumentException("Labels must be unique.");
                }
                ArrayList labels3 = new ArrayList<>(labels2);
                labels3.add("3");
                ArrayList subtypes3 = new ArrayList<>(subtypes2);
                subtypes3.add(PhotoDataDTO.class);
                if (labels3.contains("4")) {
                    throw new IllegalArgumentException("Labels must be unique.");
                }
                ArrayList labels4 = new ArrayList<>(labels3);
                labels4.add("4");
                ArrayList subtypes4 = new ArrayList<>(subtypes3);
                subtypes4.add(BarCodeDataDTO.class);
                if (labels4.contains("5")) {
                    throw new IllegalArgumentException("Labels must be unique.");
                }
                ArrayList labels5 = new ArrayList<>(labels4);
                labels5.add("5");
                ArrayList subtypes5 = new ArrayList<>(subtypes4);
                subtypes5.add(PoiDataDTO.class);
                // Labels 6 and 7 go through the builder instead of the lists, ending with seven
                // labels, one per sync subtype.
                LabelTypeBuilder labelTypeBuilder = new LabelTypeBuilder(labels5, subtypes5).add(QrCodeDataDTO.class, "6").add(SignatureDataDTO.class, "7");
                MoshiBuilder moshiBuilder = new MoshiBuilder(1);
                moshiBuilder.add(labelTypeBuilder);
                moshiBuilder.add(new LabelAdapterFactory(6));
                // The result is the adapter for the base Data class, not the registry itself.
                return new AdapterRegistry(moshiBuilder).adapter(Data.class);
            }
            case 3:
                return new ApiClientFactory();
            case 4:
                return EntityMappers.INSTANCE;
            case 5:
                return new FormMapper();
            case 6:
                return EventDateFormatter.INSTANCE;
            case 7:
                return new DtoConverter();
            default:
                return new RejectedUrlMapper();
        }
    }

    /**
     * The first argument is ignored; only the id decides what get() returns.
     */
    public ProviderFactory(Object o, int i) {
        this.providerId = i;
    }
}
