package com.branotia.qg.jfc;

import com.branotia.qg.ptf.Stock;

import java.io.Serializable;

public class Portfolio$SDContainer
    implements Serializable
{

    public final Portfolio portfolio;
    public Stock sd;
    public String type;
    public int idx;
    public boolean open;

    public final String toString()
    {
        return type;
    }

    public Portfolio$SDContainer(Portfolio portfolio1, Stock stock1, String s, int i)
    {
        portfolio = portfolio1;
        open = false;
        type = s;
        sd = stock1;
        idx = i;
    }
}
