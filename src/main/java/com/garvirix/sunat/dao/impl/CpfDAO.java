/*
 * Stores and queries authorized ranges of physical receipt numbers (Cpf rows), each a start and
 * end number for a ruc, code and series. save writes the whole list as one native upsert keyed on
 * ruc, code, series and start number, and it changes only the end number, and only when it
 * differs. esComprobanteAutorizado pads the series to four characters, loads that series' ranges
 * through getComprobantesAutorizados and checks whether the number falls inside any of them.
 */
package com.garvirix.sunat.dao.impl;

import com.garvirix.sunat.dao.ICpfDAO;
import com.garvirix.sunat.entity.Cpf;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.springframework.stereotype.Repository;

@Repository
public class CpfDAO implements ICpfDAO {

  @PersistenceContext
  private EntityManager em;

  @Override
  @Transactional
  public void save(List<Cpf> listCpf) {
    if (listCpf == null || listCpf.isEmpty())
      return;

    String sql = "INSERT INTO sunat_cpf("
        + "cod_cpe, num_fin_cpe, num_ini_cpe, num_ruc, num_serie_cpe) VALUES ";

    String sqlRecords = "";

    for (Cpf cpf : listCpf) {
      // Every value is wrapped in quotes, so all five columns are sent as text literals for the
      // database to cast.
      String record = new StringBuilder().append("('").append(escapeSql(cpf.getCodigo()))
          .append("','").append(escapeSql(cpf.getFin())).append("','")
          .append(escapeSql(cpf.getInicio())).append("','").append(escapeSql(cpf.getRuc()))
          .append("','").append(escapeSql(cpf.getSerie())).append("')").toString();

      if (sqlRecords.length() == 0) {
        sqlRecords = record;
      } else {
        sqlRecords = new StringBuilder(sqlRecords).append(",").append(record).toString();
      }

    }

    // A list that repeats a key makes PostgreSQL reject the whole statement, because ON CONFLICT
    // DO UPDATE cannot change the same row twice in one command.
    sql = new StringBuilder(sql).append(sqlRecords)
        .append(" ON CONFLICT (num_ruc, cod_cpe, num_serie_cpe,num_ini_cpe) DO UPDATE ")
        .append(" SET num_fin_cpe=EXCLUDED.num_fin_cpe ")
        .append(" WHERE sunat_cpf.num_fin_cpe <> EXCLUDED.num_fin_cpe")
        .toString();

    em.createNativeQuery(sql).executeUpdate();
  }

  /**
   * Matches the series exactly as given, and any padding is done by the caller.
   */
  public List<Cpf> getComprobantesAutorizados(String ruc, String codigoCpe, final String serie) {
    List<?> list = em
        .createQuery("SELECT c FROM Cpf c WHERE codigo = :codigo AND ruc = :ruc AND serie = :serie ")
        .setParameter("codigo", codigoCpe).setParameter("ruc", ruc).setParameter("serie", serie)
        .getResultList();
    if (!list.isEmpty()) {
      return (List<Cpf>) list;
    }
    return new ArrayList<Cpf>();
  }

  @Override
  public boolean esComprobanteAutorizado(Logger logger, String numeroRuc, String tipoDocumento, String numeroSerieCpe, final String correlativo) {

    // Left-pads the series with zeros to at least four characters, e.g. "1" becomes "0001", and a
    // longer series is left as it is.
    while (numeroSerieCpe.length() < 4) {
      numeroSerieCpe = new StringBuilder("0").append(numeroSerieCpe).toString();
    }

    if (logger.isDebugEnabled()) {
      logger.debug(new StringBuilder().append("Consultando comprobante fisico [").append(numeroRuc)
          .append("-").append(tipoDocumento).append("-").append(numeroSerieCpe).append("-").append(correlativo)
          .append("]").toString());
    }

    List<Cpf> rangoComprobantes = getComprobantesAutorizados(numeroRuc, tipoDocumento, numeroSerieCpe);
    if (rangoComprobantes == null) {
      return false;
    }

    // correlativo and every stored start and end must be plain integers, otherwise parseInt throws
    // NumberFormatException.
    final int numCorrelativo = Integer.parseInt(correlativo);

    int numeroIni;
    int numeroFin;

    for (Cpf rangoComprobante : rangoComprobantes) {

      numeroIni = Integer.parseInt(rangoComprobante.getInicio());
      numeroFin = Integer.parseInt(rangoComprobante.getFin());
      // Both bounds count: with the range 100 to 200, the numbers 100 and 200 are authorized and
      // 201 is not. The first range that matches ends the search.
      if (numCorrelativo >= numeroIni && numCorrelativo <= numeroFin) {
        return true;
      }
    }

    return false;
  }

  @Override
  public List<Cpf> getAutorizaciones(String numeroRuc) {
    List<?> list = em
        .createQuery("SELECT c FROM Cpf c WHERE ruc = :ruc ORDER BY c.codigo, c.serie, c.inicio")
        .setParameter("ruc", numeroRuc).getResultList();
    if (!list.isEmpty()) {
      return (List<Cpf>) list;
    }

    return new ArrayList<Cpf>();
  }

  // Doubles single quotes so the value stays inside its SQL literal
  private static String escapeSql(Object value) {
    return String.valueOf(value).replace("'", "''");
  }
}
