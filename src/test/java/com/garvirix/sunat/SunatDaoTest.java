/*
 * Integration tests that run in the application's Spring context and drive each register DAO
 * through saving, looking up, filtering and removing rows, checking every result by reading it
 * back. Each test builds its entities with the static helpers at the end of the class, saves them,
 * often calls em.clear() before reading, and then asserts on what the DAO returns. Counts over
 * whole tables use >= where rows from outside the test may exist, and exact counts only where the
 * test controls every row.
 */
package com.garvirix.sunat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvirix.Application;
import com.garvirix.Fixtures;
import com.garvirix.ose.dao.IOseCpeDAO;
import com.garvirix.ose.entity.OseCpe;
import com.garvirix.sunat.dao.IAsociadosEmisoresDAO;
import com.garvirix.sunat.dao.ICertificadoEmisorDAO;
import com.garvirix.sunat.dao.IContribuyenteDAO;
import com.garvirix.sunat.dao.ICpeDAO;
import com.garvirix.sunat.dao.ICpfDAO;
import com.garvirix.sunat.dao.IPadronesDAO;
import com.garvirix.sunat.dao.IParametroDAO;
import com.garvirix.sunat.dao.IPlazoExcepcionalDAO;
import com.garvirix.sunat.dao.IRccDAO;
import com.garvirix.sunat.entity.AsociadosEmisores;
import com.garvirix.sunat.entity.CertificadoEmisor;
import com.garvirix.sunat.entity.Contribuyente;
import com.garvirix.sunat.entity.Cpe;
import com.garvirix.sunat.entity.Cpf;
import com.garvirix.sunat.entity.Padrones;
import com.garvirix.sunat.entity.Parametro;
import com.garvirix.sunat.entity.PlazoExcepcional;
import com.garvirix.sunat.entity.Rcc;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;

import org.junit.jupiter.api.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

/**
 * The DAOs of SUNAT's registers over PostgreSQL; each test rolls back its own rows.
 */
@SpringBootTest(classes = Application.class)
@Transactional
class SunatDaoTest {

	/**
	 * Passed into the DAO look-ups that take a logger; the contribuyente test also passes null in
	 * its place.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(SunatDaoTest.class);
	/**
	 * The two RUCs are independent keys, so one test can check that writes to one issuer leave the
	 * other alone.
	 */
	private static final String RUC = "20555000001";
	private static final String OTRO_RUC = "20555000002";

	/**
	 * Used only for clear() and for the fixtures, so that the next read is answered by the
	 * database instead of by instances the persistence context still holds.
	 */
	@Autowired private EntityManager em;
	@Autowired private IContribuyenteDAO contribuyenteDAO;
	@Autowired private IPadronesDAO padronesDAO;
	@Autowired private ICpeDAO cpeDAO;
	@Autowired private IOseCpeDAO oseCpeDAO;
	@Autowired private ICpfDAO cpfDAO;
	@Autowired private IRccDAO rccDAO;
	@Autowired private IPlazoExcepcionalDAO plazoExcepcionalDAO;
	@Autowired private IParametroDAO parametroDAO;
	@Autowired private IAsociadosEmisoresDAO asociadosEmisoresDAO;
	@Autowired private ICertificadoEmisorDAO certificadoEmisorDAO;

	/**
	 * The second save repeats RUC with new indicators and must update the row rather than add one.
	 * OTRO_RUC is stored with "-" indicators but must read back equal to Contribuyente.ACTIVO in
	 * both fields. The HashSet check depends on hashCode agreeing with equals.
	 */
	@Test
	void contribuyentesAreUpsertedLookedUpListedAndRemoved() {
		contribuyenteDAO.save(Arrays.asList(contribuyente(RUC, "00", "00"), contribuyente(OTRO_RUC, "-", "-")));
		contribuyenteDAO.save(Arrays.asList(contribuyente(RUC, "10", "12")));
		em.clear();

		Contribuyente cambiado = contribuyenteDAO.getByRuc(null, RUC);
		assertEquals("10", cambiado.getIndicadorEstado());
		assertEquals("12", cambiado.getIndicadorCondicion());
		assertEquals(contribuyente(OTRO_RUC, Contribuyente.ACTIVO, Contribuyente.ACTIVO), contribuyenteDAO.getByRuc(LOGGER, OTRO_RUC));
		assertTrue(contribuyenteDAO.getList().stream().anyMatch(c -> RUC.equals(c.getNumeroRuc())));
		assertTrue(new HashSet<>(contribuyenteDAO.getList()).contains(contribuyente(RUC, "10", "12")));

		// Removal is tested in both forms: a list holding the entity that was read back, and a map
		// keyed by Long whose value carries only the RUC and indicators.
		contribuyenteDAO.remove(Collections.singletonList(cambiado));
		HashMap<Long, Contribuyente> porRemover = new HashMap<>();
		porRemover.put(1L, contribuyente(OTRO_RUC, "00", "00"));
		contribuyenteDAO.remove(porRemover);
		assertNull(contribuyenteDAO.getByRuc(LOGGER, RUC));
		assertNull(contribuyenteDAO.getByRuc(LOGGER, OTRO_RUC));
	}

	/**
	 * One RUC may hold several padron rows, one per indicator. The look-up by RUC and indicator
	 * returns a single row, or null when that RUC has no row for the indicator.
	 */
	@Test
	void padronesAreSavedLookedUpListedAndRemoved() {
		padronesDAO.save(Arrays.asList(padron(RUC, Padrones.AGENTE_DE_RETENCION), padron(RUC, Padrones.BUEN_CONTRIBUYENTE)));
		padronesDAO.save(padron(OTRO_RUC, Padrones.AGENTE_DE_RETENCION));

		assertEquals(2, padronesDAO.getByRuc(RUC).size());
		assertEquals(Padrones.BUEN_CONTRIBUYENTE, padronesDAO.getByRuc(RUC, Padrones.BUEN_CONTRIBUYENTE).getIndicadorPadron());
		assertNull(padronesDAO.getByRuc(OTRO_RUC, Padrones.BUEN_CONTRIBUYENTE));
		assertTrue(padronesDAO.getList().contains(padron(OTRO_RUC, Padrones.AGENTE_DE_RETENCION)));
		assertTrue(new HashSet<>(padronesDAO.getList()).contains(padron(OTRO_RUC, Padrones.AGENTE_DE_RETENCION)));

		// The removed object is a fresh instance, not the saved one, so removal must match on RUC
		// and indicator; the other padron for RUC must survive.
		padronesDAO.remove(Collections.singletonList(padron(RUC, Padrones.AGENTE_DE_RETENCION)));
		assertEquals(Collections.singletonList(padron(RUC, Padrones.BUEN_CONTRIBUYENTE)), padronesDAO.getByRuc(RUC));
	}

	/**
	 * The second save reuses correlativo 123, so it must update the status in place. Look-ups
	 * accept a zero-padded correlativo: "00000123" finds the row stored as "123", and "00000124"
	 * finds "124".
	 */
	@Test
	void cpesAreUpsertedLookedUpAndFiltered() {
		cpeDAO.save(Arrays.asList(cpe("123", Cpe.ESTATUS_ACEPTADO), cpe("124", Cpe.ESTATUS_ACEPTADO)));
		cpeDAO.save(Collections.singletonList(cpe("123", Cpe.ESTATUS_ANULADO)));
		em.clear();

		assertEquals(Cpe.ESTATUS_ANULADO, cpeDAO.getComprobanteSunat(LOGGER, RUC, "01", "F001", "00000123").getEstado());
		assertNull(cpeDAO.getComprobanteSunat(LOGGER, RUC, "01", "F001", "125"));
		assertTrue(cpeDAO.getComprobantesSunat().stream().anyMatch(c -> (RUC + "01F001124").equals(c.getUniqueID())));

		// Null series or correlativo widens the filter. For example, a null series with RUC and
		// "01" returns both rows, while code "03" matches nothing.
		assertEquals(2, cpeDAO.getListCpe(RUC, "01", null, null).size());
		assertEquals(2, cpeDAO.getListCpe(RUC, "01", "F001", null).size());
		assertEquals("124", cpeDAO.getListCpe(RUC, "01", null, "00000124").get(0).getCorrelativo());
		assertEquals(1, cpeDAO.getListCpe(RUC, "01", "F001", "123").size());
		assertTrue(cpeDAO.getListCpe(RUC, "03", "F001", "123").isEmpty());

		// Saving with these fields null must store nulls, and a later save of the same key with
		// them set must overwrite them, as the "PEN" check shows.
		Cpe factura = cpe("125", Cpe.ESTATUS_ACEPTADO);
		factura.setMoneda(null);
		factura.setModalidadTraslado(null);
		factura.setIndicadorTransbordo(null);
		factura.setFechaInicioTraslado(null);
		cpeDAO.save(Collections.singletonList(factura));
		em.clear();
		assertNull(cpeDAO.getComprobanteSunat(LOGGER, RUC, "01", "F001", "125").getFechaInicioTraslado());

		cpeDAO.save(Collections.singletonList(cpe("125", Cpe.ESTATUS_ACEPTADO)));
		em.clear();
		assertEquals("PEN", cpeDAO.getComprobanteSunat(LOGGER, RUC, "01", "F001", "125").getMoneda());
	}

	/**
	 * The first check must return the SUNAT row, because no OSE row exists yet. After an OSE row
	 * with the same key is saved as annulled, the combined look-up must return the OSE status,
	 * with "0000123" matching "123". A key absent from both stores yields null.
	 */
	@Test
	void theOseRecordTakesPrecedenceOverSunats() {
		cpeDAO.save(Collections.singletonList(cpe("123", Cpe.ESTATUS_ACEPTADO)));
		assertEquals(Cpe.ESTATUS_ACEPTADO, cpeDAO.getComprobanteOseSunat(LOGGER, RUC, "01", "F001", "123").getEstado());

		OseCpe oseCpe = Fixtures.oseCpe(Fixtures.ticket(em, RUC, new Date()), "01", "F001", "123", "2031-01-05");
		oseCpe.setEstado(Cpe.ESTATUS_ANULADO);
		oseCpeDAO.save(oseCpe);

		Cpe comprobante = cpeDAO.getComprobanteOseSunat(LOGGER, RUC, "01", "F001", "0000123");
		assertEquals(Cpe.ESTATUS_ANULADO, comprobante.getEstado());
		assertEquals("2031-01-05", comprobante.getFechaEmision());
		assertNull(cpeDAO.getComprobanteOseSunat(LOGGER, RUC, "01", "F001", "124"));
	}

	/**
	 * The second save widens series 0001 from 100–200 to 100–300 instead of adding a second range.
	 * Both ends are inclusive, so 100 and 300 pass while 99 and 301 fail. The series "1" must
	 * match "0001", and series "3" has no range at all.
	 */
	@Test
	void cpfRangesAreInclusiveAndTheSeriesIsPadded() {
		cpfDAO.save(Collections.singletonList(cpf("0001", "100", "200")));
		cpfDAO.save(Arrays.asList(cpf("0001", "100", "300"), cpf("0002", "1", "9")));

		assertTrue(cpfDAO.esComprobanteAutorizado(LOGGER, RUC, "01", "1", "100"));
		assertTrue(cpfDAO.esComprobanteAutorizado(LOGGER, RUC, "01", "0001", "300"));
		assertFalse(cpfDAO.esComprobanteAutorizado(LOGGER, RUC, "01", "1", "99"));
		assertFalse(cpfDAO.esComprobanteAutorizado(LOGGER, RUC, "01", "1", "301"));
		assertFalse(cpfDAO.esComprobanteAutorizado(LOGGER, RUC, "01", "3", "5"));

		// The assertion requires the series in ascending order and each series only once after the
		// upsert.
		List<String> series = cpfDAO.getAutorizaciones(RUC).stream().map(Cpf::getSerie).collect(Collectors.toList());
		assertEquals(Arrays.asList("0001", "0002"), series);
	}

	/**
	 * The range end is inclusive, so 50 passes in 1–50, while 21 is outside 10–20. Series 0003 has
	 * no range.
	 */
	@Test
	void rccRangesAreSavedCheckedAndListed() {
		rccDAO.save(Arrays.asList(rcc("0001", "1", "50"), rcc("0002", "10", "20")));

		assertTrue(rccDAO.esComprobanteAutorizado(RUC, "01", "0001", "50"));
		assertFalse(rccDAO.esComprobanteAutorizado(RUC, "01", "0002", "21"));
		assertFalse(rccDAO.esComprobanteAutorizado(RUC, "01", "0003", "15"));
		assertEquals(2, rccDAO.getAutorizaciones(RUC).size());
	}

	/**
	 * Each save replaces the whole table. After the second call only RUC's two rows remain, which
	 * is why the exact count of 2 holds and OTRO_RUC's plazo is gone. Saving an empty list then
	 * leaves the table empty.
	 */
	@Test
	void savingPlazosReplacesEveryRow() {
		plazoExcepcionalDAO.save(Collections.singletonList(plazo(OTRO_RUC, "2031-01-05")));
		plazoExcepcionalDAO.save(Arrays.asList(plazo(RUC, "2031-01-05"), plazo(RUC, "2031-01-06")));

		assertEquals(2, plazoExcepcionalDAO.getList().size());
		// The helper derives the limit by swapping the month: "2031-01-06" becomes "2031-02-06".
		assertEquals("2031-02-06", plazoExcepcionalDAO.getPlazoExcepcional(LOGGER, "01", RUC, "2031-01-06").getFechaLimite());
		assertNull(plazoExcepcionalDAO.getPlazoExcepcional(LOGGER, "01", OTRO_RUC, "2031-01-05"));

		plazoExcepcionalDAO.save(Collections.<PlazoExcepcional>emptyList());
		assertTrue(plazoExcepcionalDAO.getList().isEmpty());
	}

	/**
	 * Rows are keyed by parameter type and argument code, so saving ("T55","01") again replaces
	 * "uno" with "primero" while "02" stays. The getter name is used as the entity spells it.
	 */
	@Test
	void parametrosAreUpsertedAndLookedUpByType() {
		parametroDAO.save(Arrays.asList(parametro("T55", "01", "uno"), parametro("T55", "02", "dos")));
		parametroDAO.save(Collections.singletonList(parametro("T55", "01", "primero")));
		em.clear();

		assertEquals("primero", parametroDAO.getByCodigoParametro("T55", "01").getDescripconArgumento());
		assertNull(parametroDAO.getByCodigoParametro("T56", "01"));
		assertEquals(2, parametroDAO.getByParametros("T55").size());

		// A null description must be stored as null, and a second save of the same key must then
		// fill it in.
		parametroDAO.save(Collections.singletonList(parametro("T55", "03", null)));
		em.clear();
		assertNull(parametroDAO.getByCodigoParametro("T55", "03").getDescripconArgumento());
		parametroDAO.save(Collections.singletonList(parametro("T55", "03", "tres")));
		em.clear();
		assertEquals("tres", parametroDAO.getByCodigoParametro("T55", "03").getDescripconArgumento());
	}

	/**
	 * The second save updates RUC's link to 20555000009 instead of adding one. The third save
	 * makes RUC the associate of another issuer. getAllAsociados(RUC) therefore counts both sides
	 * (2), while getOnlyAsociados(RUC) counts only the row where RUC is the issuer, the one whose
	 * end date changed to 2032.
	 */
	@Test
	void asociacionesAreUpsertedListedAndDeleted() {
		asociadosEmisoresDAO.save(Arrays.asList(asociacion(RUC, "20555000009", AsociadosEmisores.PSE, "2031-12-31"),
				asociacion(OTRO_RUC, "20555000009", AsociadosEmisores.OSE, "2031-12-31")));
		asociadosEmisoresDAO.save(Collections.singletonList(asociacion(RUC, "20555000009", AsociadosEmisores.PSE, "2032-12-31")));
		asociadosEmisoresDAO.save(asociacion("20555000003", RUC, AsociadosEmisores.PSE, "2031-12-31"));
		em.clear();

		assertEquals("2032-12-31", asociadosEmisoresDAO.getOnlyAsociados(RUC).get(0).getFechaFin());
		assertEquals(2, asociadosEmisoresDAO.getAllAsociados(RUC).size());
		assertEquals(1, asociadosEmisoresDAO.getOnlyAsociados(RUC).size());
		assertTrue(asociadosEmisoresDAO.getAllAsociados().size() >= 3);

		// deleteAll clears every association, including rows this test did not write.
		asociadosEmisoresDAO.deleteAll();
		assertTrue(asociadosEmisoresDAO.getAllAsociados().isEmpty());
	}

	/**
	 * Of the three issuers linked to 20555000009, OTRO_RUC has no statistics and 20555000003 is
	 * linked as OSE. So only RUC qualifies, and it must appear once even though it has two
	 * statistics rows.
	 */
	@Test
	void asociadosPseAreThePseIssuersWithStatistics() {
		asociadosEmisoresDAO.save(Arrays.asList(asociacion(RUC, "20555000009", AsociadosEmisores.PSE, "2031-12-31"),
				asociacion(OTRO_RUC, "20555000009", AsociadosEmisores.PSE, "2031-12-31"),
				asociacion("20555000003", "20555000009", AsociadosEmisores.OSE, "2031-12-31")));
		Fixtures.estadistica(em, RUC, "2031-01-05 00:00", 1);
		Fixtures.estadistica(em, RUC, "2031-01-06 00:00", 1);
		Fixtures.estadistica(em, "20555000003", "2031-01-05 00:00", 1);

		assertEquals(Collections.singletonList(RUC), asociadosEmisoresDAO.getAsociadosPSE("20555000009"));
	}

	/**
	 * The first CD1 carries a leading left-to-right mark (U+200E). The exact count of 2 for RUC,
	 * together with the CA2 result, requires it to land on the same row as the later plain "CD1".
	 * That later save also updates the row under a different CA value.
	 */
	@Test
	void certificadosAreUpsertedLookedUpAndListed() {
		certificadoEmisorDAO.save(Arrays.asList(certificado(RUC, "CA1", "\u200eCD1", "2031-12-31"), certificado(RUC, "CA1", "CD2", "2031-12-31")));
		certificadoEmisorDAO.save(Collections.singletonList(certificado(RUC, "CA2", "CD1", "2032-12-31")));
		certificadoEmisorDAO.save(certificado(OTRO_RUC, "CA1", "CD1", "2031-12-31"));
		em.clear();

		// A null CA argument still finds the certificate by RUC and CD alone.
		CertificadoEmisor certificado = certificadoEmisorDAO.getCertificadoEmisor(RUC, null, "CD1");
		assertEquals("CA2", certificado.getNumidca());
		assertEquals("2032-12-31", certificado.getFechaBaja());
		assertNull(certificadoEmisorDAO.getCertificadoEmisor(RUC, "CA1", "CD3"));
		assertEquals(2, certificadoEmisorDAO.getCertificados(RUC).size());
		assertTrue(certificadoEmisorDAO.getCertificados().size() >= 3);
	}

	/**
	 * No assertion is made; the test passes only if no DAO throws on an empty batch.
	 */
	@Test
	void bulkSavesOfAnEmptyListWriteNothing() {
		contribuyenteDAO.save(Collections.<Contribuyente>emptyList());
		padronesDAO.save(Collections.<Padrones>emptyList());
		cpeDAO.save(Collections.<Cpe>emptyList());
		cpfDAO.save(Collections.<Cpf>emptyList());
		rccDAO.save(Collections.<Rcc>emptyList());
		parametroDAO.save(Collections.<Parametro>emptyList());
		asociadosEmisoresDAO.save(Collections.<AsociadosEmisores>emptyList());
		certificadoEmisorDAO.save(Collections.<CertificadoEmisor>emptyList());
	}

	private static Contribuyente contribuyente(String ruc, String estado, String condicion) {
		Contribuyente contribuyente = new Contribuyente();
		contribuyente.setNumeroRuc(ruc);
		contribuyente.setIndicadorEstado(estado);
		contribuyente.setIndicadorCondicion(condicion);
		return contribuyente;
	}

	private static Padrones padron(String ruc, String indicador) {
		Padrones padron = new Padrones();
		padron.setNumeroRuc(ruc);
		padron.setIndicadorPadron(indicador);
		return padron;
	}

	/**
	 * Every comprobante shares RUC, code "01", series "F001" and the other fixed fields, so only
	 * correlativo and status vary between rows.
	 */
	private static Cpe cpe(String correlativo, String estado) {
		Cpe cpe = new Cpe();
		cpe.setRuc(RUC);
		cpe.setCodigo("01");
		cpe.setSerie("F001");
		cpe.setCorrelativo(correlativo);
		cpe.setEstado(estado);
		cpe.setFechaEmision("2031-01-05");
		cpe.setMonto("118.00");
		cpe.setMoneda("PEN");
		cpe.setMotivoTraslado("01");
		cpe.setModalidadTraslado("1");
		cpe.setIndicadorTransbordo("0");
		cpe.setFechaInicioTraslado("2031-01-05");
		return cpe;
	}

	private static Cpf cpf(String serie, String inicio, String fin) {
		Cpf cpf = new Cpf();
		cpf.setRuc(RUC);
		cpf.setCodigo("01");
		cpf.setSerie(serie);
		cpf.setInicio(inicio);
		cpf.setFin(fin);
		return cpf;
	}

	private static Rcc rcc(String serie, String inicio, String fin) {
		Rcc rcc = new Rcc();
		rcc.setNumeroRuc(RUC);
		rcc.setCodigoCpe("01");
		rcc.setNumeroSerieCpe(serie);
		rcc.setNumeroIniCpe(inicio);
		rcc.setNumeroFinCpe(fin);
		return rcc;
	}

	private static PlazoExcepcional plazo(String ruc, String fechaEmision) {
		PlazoExcepcional plazo = new PlazoExcepcional();
		plazo.setRuc(ruc);
		plazo.setCodigo("01");
		plazo.setFechaEmision(fechaEmision);
		// This only changes January into February, which suffices for the January dates these
		// tests use.
		plazo.setFechaLimite(fechaEmision.replace("-01-", "-02-"));
		return plazo;
	}

	private static Parametro parametro(String tipo, String codigo, String descripcion) {
		Parametro parametro = new Parametro();
		parametro.setCodigoParametro(tipo);
		parametro.setCodigoArgumento(codigo);
		parametro.setDescripconArgumento(descripcion);
		return parametro;
	}

	private static AsociadosEmisores asociacion(String ruc, String asociado, String tipo, String fechaFin) {
		AsociadosEmisores asociacion = new AsociadosEmisores();
		asociacion.setNumeroRuc(ruc);
		asociacion.setNumeroRucAsociado(asociado);
		asociacion.setIntTipAsociacion(tipo);
		asociacion.setFechaInicio("2031-01-01");
		asociacion.setFechaFin(fechaFin);
		return asociacion;
	}

	private static CertificadoEmisor certificado(String ruc, String idca, String idcd, String fechaBaja) {
		CertificadoEmisor certificado = new CertificadoEmisor();
		certificado.setNumeroRuc(ruc);
		certificado.setNumidca(idca);
		certificado.setNumidcd(idcd);
		certificado.setFechaAlta("2031-01-01");
		certificado.setFechaBaja(fechaBaja);
		return certificado;
	}
}
