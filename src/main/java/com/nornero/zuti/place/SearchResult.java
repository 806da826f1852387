/*
 * One search hit, built either from an Address or from a Station2. isFromAddress records which
 * constructor was used, and only the matching one of address and place is set.
 */
package com.nornero.zuti.place;

import android.location.Address;

import com.nornero.zuti.Station2;

public final class SearchResult
{
    private Address address;
    private Station2 place;
    private boolean fromAddress;
    private String description;
    private String name;

    public SearchResult(String name, String description, Address address)
    {
        fromAddress = true;
        this.name = name;
        this.description = description;
        this.address = address;
    }

    public SearchResult(String name, String description, Station2 place)
    {
        fromAddress = false;
        this.name = name;
        this.description = description;
        this.place = place;
    }

    public final Address getAddress()
    {
        return address;
    }

    public final boolean isFromAddress()
    {
        return fromAddress;
    }

    public final Station2 getPlace()
    {
        return place;
    }

    public final String getDescription()
    {
        return description;
    }

    public final String getName()
    {
        return name;
    }

    public final String getDisplayName()
    {
        // Address results show their first address line when present; station results, and
        // addresses without one, fall back to the description.
        if(fromAddress && address != null && address.getAddressLine(0) != null)
            return address.getAddressLine(0);
        else
            return description;
    }
}
