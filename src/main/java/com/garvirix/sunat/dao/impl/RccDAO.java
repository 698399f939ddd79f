/*
 * Stores and queries ranges of authorised document numbers in sunat_rcc, keyed by ruc, document
 * code, series and range start. save writes a whole batch as one native PostgreSQL upsert, while
 * the read methods use JPQL on Rcc through the shared EntityManager. esComprobanteAutorizado
 * builds on getComprobantesAutorizados to test whether one number falls inside any stored range.
 */
package com.garvirix.sunat.dao.impl;

import com.garvirix.sunat.dao.IRccDAO;
import com.garvirix.sunat.entity.Rcc;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.transaction.Transactional;

import org.springframework.stereotype.Repository;

@Repository
public class RccDAO implements IRccDAO {

    @PersistenceContext
    private EntityManager entityManager;

    @Override
    @Transactional
    public void save(List<Rcc> rangosComprobantes) {
        // An empty list returns before any SQL is built, since an INSERT with no VALUES tuples is
        // not valid.
        if (rangosComprobantes == null || rangosComprobantes.isEmpty()) {
            return;
        }

        String sql = "INSERT INTO sunat_rcc(cod_cpe, num_fin_cpe, num_ini_cpe, num_ruc, num_serie_cpe) VALUES ";
        String sqlRecords = "";

        for (Rcc rcpe : rangosComprobantes) {
            String record = new StringBuilder().append("('")
                    .append(escapeSql(rcpe.getCodigoCpe())).append("','")
                    .append(escapeSql(rcpe.getNumeroFinCpe())).append("','")
                    .append(escapeSql(rcpe.getNumeroIniCpe())).append("','")
                    .append(escapeSql(rcpe.getNumeroRuc())).append("','")
                    .append(escapeSql(rcpe.getNumeroSerieCpe())).append("')").toString();

            // The first tuple goes in as is and later ones after a comma, giving ('..'),('..'). A
            // null field becomes the quoted text null through String.valueOf.
            if (sqlRecords.length() == 0) {
                sqlRecords = record;
            } else {
                sqlRecords = sqlRecords + "," + record;
            }
        }

        // The conflict columns match Rcc's unique index. An existing range with the same four key
        // values only gets its end replaced, and the WHERE clause skips rows whose end is already
        // equal.
        sql = sql + sqlRecords + " ON CONFLICT (num_ruc, cod_cpe, num_serie_cpe,num_ini_cpe) DO UPDATE "
                + " SET num_fin_cpe=EXCLUDED.num_fin_cpe "
                + " WHERE sunat_rcc.num_fin_cpe <> EXCLUDED.num_fin_cpe";

        Query query = entityManager.createNativeQuery(sql);
        query.executeUpdate();

    }

    // Doubles single quotes so a value cannot end its SQL string literal
    private static String escapeSql(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    public List<Rcc> getComprobantesAutorizados(String numeroRuc, String codigoCpe, String numeroSerieCpe){
        Query qr = entityManager.createQuery("SELECT c FROM Rcc c WHERE codigoCpe=:codigoCpe AND numeroRuc=:numeroRuc AND numeroSerieCpe=:numeroSerieCpe");
        qr.setParameter("codigoCpe", codigoCpe);
        qr.setParameter("numeroRuc", numeroRuc);
        qr.setParameter("numeroSerieCpe", numeroSerieCpe);

        @SuppressWarnings("unchecked")
        List<Rcc> rangoComprobantes = qr.getResultList();
        // An empty result becomes null, which esComprobanteAutorizado checks for.
        if (!rangoComprobantes.isEmpty()) {
            return rangoComprobantes;
        }
        return null;
    }

    @Override
    public boolean esComprobanteAutorizado(String numeroRuc, String tipoDocumento, String numeroSerieCpe, String correlativo) {

        List<Rcc> rangoComprobantes = getComprobantesAutorizados(numeroRuc, tipoDocumento, numeroSerieCpe);

        if (rangoComprobantes == null) {
            return false;
        }

        // parseInt accepts leading zeros, so "00000123" gives 123. Non-numeric text throws
        // NumberFormatException, and eight digits always fit an int.
        int numCorrelativo = Integer.parseInt(correlativo);

        for (Rcc rangoComprobante : rangoComprobantes) {
            int numeroIni = Integer.parseInt(rangoComprobante.getNumeroIniCpe());
            int numeroFin = Integer.parseInt(rangoComprobante.getNumeroFinCpe());

            // Both ends are inclusive: with range 1 to 500, 500 passes and 501 fails. The first
            // matching range returns true.
            if (numCorrelativo >= numeroIni && numCorrelativo <= numeroFin) {
                return true;
            }
        }

        return false;
    }

    @Override
    public List<Rcc> getAutorizaciones(String numeroRuc) {
        Query qr = entityManager.createQuery("SELECT c FROM Rcc c WHERE numeroRuc=:numeroRuc ORDER BY c.codigoCpe, c.numeroSerieCpe, c.numeroIniCpe");
        qr.setParameter("numeroRuc", numeroRuc);
        @SuppressWarnings("unchecked")
        List<Rcc> list = qr.getResultList();
        // Gives an empty list rather than null when the ruc has no ranges.
        if (!list.isEmpty()) {
            return list;
        }
        return new ArrayList<>();
    }

}
